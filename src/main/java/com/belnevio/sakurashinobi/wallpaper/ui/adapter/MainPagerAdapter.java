/*
 * Serves a fixed list of fragments to a ViewPager, one page each, in list order, with each
 * fragment's own title as the page title.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belnevio.sakurashinobi.wallpaper.ui.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * The main screen's pages in order; each page's title is its fragment's title.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> mPages;

    public MainPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> pages) {
        // Only the page on screen is resumed; the other pages are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getTitle();
    }
}
