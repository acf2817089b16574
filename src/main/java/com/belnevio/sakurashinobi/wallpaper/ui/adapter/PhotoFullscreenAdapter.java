/*
 * Supplies a ViewPager with one full-screen zoomable page per Photo, loading each photo's path
 * through Glide into a PhotoView. Each page inflates fullscreen_view, hides its loading overlay
 * once Glide reports the image ready, and forwards taps to the listener so the host screen can
 * react. Pages are added to the container in instantiateItem and removed in destroyItem. The
 * inflated view itself is returned as the page key, which isViewFromObject compares by identity.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.util.InternetConnectionUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class PhotoFullscreenAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference, and getCount reads its size on each call, so the pager sees whatever the
     * caller's list holds.
     */
    private ArrayList<Photo> mPhotoList;
    private OnPhotoViewClickListener mListener;
    public interface OnPhotoViewClickListener {
        void OnPhotoViewClick();
    }
    public PhotoFullscreenAdapter(Context context, ArrayList<Photo> photoList, OnPhotoViewClickListener listener) {
        mContext = context;
        mPhotoList = photoList;
        mListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast always matches a page
        // this adapter added.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // The toast only warns; the page is still built and the load is still attempted without a
        // connection.
        if(!InternetConnectionUtil.checkConnection(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fullscreen_view, container, false);

        PhotoView photoView = view.findViewById(R.id.photo);
        final RelativeLayout progressBar = view.findViewById(R.id.load_init);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so the constructor must receive a non-null
                // listener.
                mListener.OnPhotoViewClick();
            }
        });
        Glide.with(mContext)
                .load(mPhotoList.get(position).getPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, and the loading
                        // overlay stays visible on this page.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide still set the drawable on the PhotoView.
                        return false;
                    }
                })
                .into(photoView);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added to the
        // container.
        return view == object;
    }


}
