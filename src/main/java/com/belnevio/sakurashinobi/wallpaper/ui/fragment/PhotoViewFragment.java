/*
 * Shows one Photo as a zoomable bitmap inside a card that is sized to the photo's shape.
 * newInstance stores the photo in the arguments, and onCreate reads it back and takes a Glide
 * request manager. onCreateView inflates the layout, binds the views with ButterKnife and waits
 * for the root view's first layout pass. Once the root's size is known, it loads the bitmap and
 * lays the card out to fill either the width or the height; onDestroyView clears that load. A
 * missing network only shows a toast, and the load is still attempted.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.util.InternetConnectionUtil;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewFragment extends Fragment {


    private final String TAG = this.getClass().getSimpleName();
    private static final String ARG_PHOTO = "param_photo";

    private RequestManager mGlide;
    private Context mContext;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.cardview)
    CardView mCardView;
    @BindView(R.id.photo)
    PhotoView mPhotoView;
    @BindView(R.id.progress) RelativeLayout mProgressbar;
    private Photo mPhoto;
    /**
     * This is the Target returned by into(), kept so that onDestroyView can clear the pending or
     * finished load.
     */
    private SimpleTarget<Bitmap> mTarget;

    public PhotoViewFragment() {
        // Required empty public constructor
    }

    /**
     * The photo travels in the argument Bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads it back from there.
     */
    public static PhotoViewFragment newInstance(Photo photo) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PHOTO, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and Glide manager are taken here, after attach, because onCreateView and the
        // layout listener use both.
        mContext = getContext();
        mGlide = Glide.with(mContext);
        // Without arguments mPhoto stays null and no image load is ever started.
        if (getArguments() != null) {
            mPhoto = getArguments().getParcelable(ARG_PHOTO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The offline check only warns; inflation and the load request go ahead regardless.
        if (!InternetConnectionUtil.checkConnection(mContext)) {
            Toast.makeText(mContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        View view = inflater.inflate(R.layout.fragment_photo_online_view, container, false);
        ButterKnife.bind(this, view);
        // The root's width and height stay zero until it is laid out, so the load waits for a
        // global layout pass. The listener removes itself after starting one load, so later
        // layouts don't start new ones.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootW = mRootView.getWidth();
                int rootH = mRootView.getHeight();
                RequestOptions opts = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                if (mPhoto != null) {
                    mTarget = mGlide.asBitmap().load(mPhoto.getPath())
                            .apply(opts).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            // Compares aspect ratios by cross-multiplying instead of dividing: the
                            // photo is relatively wider than the root when w*rootH > h*rootW. For
                            // example, a 1920x1080 photo in a 1080x1920 root gives 1920*1920 =
                            // 3686400 > 1080*1080 = 1166400, so the card fills the width and wraps
                            // its height.
                            if (w * rootH > h * rootW) {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                // These margins are raw pixel values, not dp.
                                params.setMargins(40, 40, 40, 40);
                                mCardView.setLayoutParams(params);
                                FrameLayout.LayoutParams photoViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mPhotoView.setLayoutParams(photoViewParams);
                            } else {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                params.setMargins(40, 40, 40, 40);
                                mCardView.setLayoutParams(params);
                                FrameLayout.LayoutParams photoViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                mPhotoView.setLayoutParams(photoViewParams);
                            }
                            mPhotoView.setImageBitmap(resource);
                            // The progress view is hidden, and the card and photo are shown, only
                            // after the bitmap has arrived.
                            mProgressbar.setVisibility(View.GONE);
                            mCardView.setVisibility(View.VISIBLE);
                            mPhotoView.setVisibility(View.VISIBLE);
                        }

                    });
                    // Below API 16 only the older removeGlobalOnLayoutListener exists;
                    // removeOnGlobalLayoutListener is used from API 16 on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        //noinspection deprecation
                        mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        return view;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending request and releases the resource held for mTarget, so the callback
        // does not run against the destroyed view.
        if (mPhoto != null)
            mGlide.clear(mTarget);
    }
}
