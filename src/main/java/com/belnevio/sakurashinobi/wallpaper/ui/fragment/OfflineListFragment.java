/*
 * Shows photos stored on the device in a two-column staggered grid and opens the viewer activity
 * for a tapped photo. onCreateView binds the view, reads the offline list once through FileUtil
 * and hands it to a PhotoAdapter along with a Glide request manager. The list is read again only
 * when the view is re-created. Taps pass the offline type and the photo's path as intent extras.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.PhotoOnlineViewActivity;
import com.belnevio.sakurashinobi.wallpaper.ui.adapter.PhotoAdapter;
import com.belnevio.sakurashinobi.wallpaper.util.Constants;
import com.belnevio.sakurashinobi.wallpaper.util.FileUtil;
import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;

import java.util.ArrayList;

public class OfflineListFragment extends BaseFragment {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.lv_photo) RecyclerView mLvPhoto;
    private PhotoAdapter mAdapter;
    private String mTitle;

    /**
     * The framework re-creates fragments through this constructor, in which case mTitle stays
     * null.
     */
    public OfflineListFragment() {}

    public OfflineListFragment(String title) { mTitle = title; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_list, container, false);
        ButterKnife.bind(this, view);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLvPhoto.setLayoutManager(layoutManager);
        // Read each time the view is created, so files added while the view exists do not appear
        // until it is rebuilt.
        ArrayList<Photo> photoList = FileUtil.getInstance(getContext()).getOfflinePhotos();
        LogDebug.d(TAG, "file size: "+photoList.size());
        mAdapter = new PhotoAdapter(photoList, Glide.with(getContext()), new PhotoAdapter.OnItemEventListener() {
            @Override
            public void OnItemClick(Photo photo) {
                Intent intent = new Intent(getContext(), PhotoOnlineViewActivity.class);
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, Constants.TYPE_OFFLINE);
                // The photo is identified to the viewer by its path, not by a list position.
                intent.putExtra(Constants.EXTRA_PHOTO_CLICK_SIGNATURE, photo.getPath());
                startActivity(intent);
            }
        });
        mLvPhoto.setAdapter(mAdapter);
        return view;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }


}
