/*
 * Lists the online photos in a two-column staggered grid, showing them 20 at a time and appending
 * the next slice when the scroll listener asks for more. refreshViews loads the full list from
 * DBFactory and rebuilds the adapter with page 0. The fragment observes DataFetchObservable so
 * each notification reruns refreshViews, and it stops observing in onDestroyView. Paging slices
 * mPhotoList by index, so the adapter's rows and mPhotoList must come from the same refresh.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.observable.DataFetchObservable;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.PhotoOnlineViewActivity;
import com.belnevio.sakurashinobi.wallpaper.ui.adapter.PhotoOnlineAdapter;
import com.belnevio.sakurashinobi.wallpaper.ui.helper.EndlessRecyclerViewScrollListener;
import com.belnevio.sakurashinobi.wallpaper.util.Constants;
import com.belnevio.sakurashinobi.wallpaper.util.InternetConnectionUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class OnlineListFragment extends BaseFragment implements Observer {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.lv_photo) RecyclerView mLvPhoto;
    @BindView(R.id.load_init) RelativeLayout mProgressBar;
    @BindView(R.id.load_more_progress) RelativeLayout mLoadmoreProgressBar;
    private PhotoOnlineAdapter mAdapter;
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    private String mTitle;
    private Context mContext;

    public OnlineListFragment() {}

    /**
     * The title is kept only in a field, so a fragment re-created through the empty constructor
     * has a null title.
     */
    public OnlineListFragment(String title) {
        mTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_list, container, false);
        ButterKnife.bind(this, view);
        mContext = getContext();
        if(!InternetConnectionUtil.checkConnection(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLvPhoto.setLayoutManager(layoutManager);
        // With no item animator, rows appended by addImages appear without insert animations.
        mLvPhoto.setItemAnimator(null);
        mLvPhoto.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                // The spinner stays visible for the fixed 2000 ms delay before the slice is
                // appended.
                mLoadmoreProgressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // mAdapter is read when the delayed task runs, so if refreshViews replaced
                        // the adapter during the delay, the slice goes to the new adapter. A page
                        // past the end yields an empty list and adds nothing.
                        mAdapter.addImages(getCurrentPageList(page));
                        mLoadmoreProgressBar.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
        refreshViews();
        // Registered after refreshViews, so the first adapter is built from the database before
        // any notification arrives.
        DataFetchObservable.getInstance().addObserver(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops update from calling refreshViews after the fragment's view has been
        // torn down.
        DataFetchObservable.getInstance().deleteObserver(this);
    }

    public void refreshViews() {
        mPhotoList = DBFactory.getInstance().getPhotoList();
        // A new adapter is built each time, so any pages appended by scrolling are dropped and the
        // grid restarts at the first 20 photos.
        mAdapter = new PhotoOnlineAdapter(getCurrentPageList(0), new PhotoOnlineAdapter.OnItemEventListener() {
            @Override
            public void OnItemClick(Photo item) {
                Intent intent = new Intent(getContext(), PhotoOnlineViewActivity.class);
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, Constants.TYPE_ONLINE);
                intent.putExtra(Constants.EXTRA_PHOTO_CLICK_SIGNATURE, item.getPath());
                startActivity(intent);
            }
        });
        mLvPhoto.setAdapter(mAdapter);
    }

    /*
     * Get list photo in current page
     * @param: page  Page num to load
     * @return : list photo of a requested page. Mean start = page * 20, end = (page + 1) * 20 - 1
     * */
    private ArrayList<Photo> getCurrentPageList(int page) {
        ArrayList<Photo> retList = new ArrayList<>();
        if (mPhotoList != null && mPhotoList.size() > 0) {
            // With 45 photos, page 2 gives start 40 and end min(59, 44) = 44, so 5 photos; page 3
            // gives start 60 and end 44, so the loop never runs and the result is empty.
            int startIndex = page * 20;
            int endIndex = Math.min((page + 1) * 20 - 1, mPhotoList.size() - 1);
            for (int i = startIndex; i <= endIndex; i++) {
                retList.add(mPhotoList.get(i));
            }
        }

        return retList;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any notification, whatever its argument, triggers a full reload from the database.
        refreshViews();
    }

}
