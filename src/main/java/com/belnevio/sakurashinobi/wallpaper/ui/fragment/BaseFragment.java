/*
 * Fragment base that requires each subclass to supply a display title.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract String getTitle();
}
