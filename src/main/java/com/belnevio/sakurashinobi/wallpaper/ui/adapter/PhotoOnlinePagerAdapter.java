/*
 * Feeds a ViewPager one viewer fragment per position of the photo list.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.ui.fragment.PhotoViewFragment;

import java.util.ArrayList;

/**
 * One PhotoViewFragment a photo.
 */
public class PhotoOnlinePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Photo> mPhotoList;

    public PhotoOnlinePagerAdapter(FragmentManager fm, ArrayList<Photo> photoList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPhotoList = photoList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter asks for a fragment only when a page needs one and saves the
        // state of pages it drops, so a new fragment on each call is expected.
        return PhotoViewFragment.newInstance(mPhotoList.get(position));
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }
}
