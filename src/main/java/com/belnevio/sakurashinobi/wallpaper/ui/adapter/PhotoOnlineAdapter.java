/*
 * Feeds a RecyclerView grid with photo thumbnails from a list supplied by the caller, which
 * addImages extends page by page. Each ViewHolder gets its views from ButterKnife, then on bind
 * decides whether to show a "new" label from the photo's creation date, loads the thumbnail
 * through Glide behind a placeholder, and routes image taps to the OnItemEventListener. The list
 * is kept by reference, so addImages also grows the list the caller passed in.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.util.Constants;
import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoOnlineAdapter extends RecyclerView.Adapter<PhotoOnlineAdapter.ViewHolder>{
    private final String TAG = getClass().getSimpleName();
    /**
     * The constructor replaces this initial list with the caller's list, so a null argument makes
     * getItemCount throw.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    private OnItemEventListener mListener;

    public PhotoOnlineAdapter(ArrayList<Photo> photo, OnItemEventListener listener) {
        mPhotoList = photo;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_online, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoOnlineAdapter.ViewHolder holder, int position) {
        holder.bind(mPhotoList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    public void addImages(ArrayList<Photo> photoList) {
        mPhotoList.addAll(photoList);
        // Rebinds every row, not only the appended ones, so existing thumbnails are requested
        // again through Glide.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image) ImageView mImageView;
        @BindView(R.id.placeholder) ImageView mPlaceholder;
        @BindView(R.id.tv_label_new) TextView mTvLabelNew;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Photo item, final int position) {
            // Holders are recycled, so every branch sets the label's visibility explicitly;
            // otherwise a label from an earlier photo would carry over.
            if (item.getCreated() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat(Constants.FORMAT_DATE);
                Date date = new Date();
                // Two days is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which fits in an int, so
                // the product does not overflow. If now is 10:00, the cutoff is 10:00 two days
                // earlier.
                final Date cutoff = new Date(date.getTime() - 2 * 24 * 60 * 60 * 1000);
                Date createdDate = null;
                try {
                    LogDebug.i(TAG, "created: " + item.getCreated());
                    // A "yyyy-MM-dd" value parses to local midnight of that day. An unparsable
                    // value leaves createdDate null, and the label is then hidden.
                    createdDate = sdf.parse(item.getCreated());
                    LogDebug.i(TAG, "createdDate: " + createdDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A createdDate equal to the cutoff is not "after" it, so the label needs a
                // strictly later time; for example 10:01 two days ago shows it and 09:59 hides it.
                if (createdDate != null && createdDate.after(cutoff)) {
                    mTvLabelNew.setVisibility(View.VISIBLE);
                } else {
                    mTvLabelNew.setVisibility(View.GONE);
                }
            } else {
                mTvLabelNew.setVisibility(View.GONE);
            }

            // Shows the placeholder drawable while loading, gives up after 30,000 ms, and asks
            // Glide for a 720 × 720 pixel target regardless of the view's size.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .timeout(30000)
                    .override(720);

            Glide.with(mImageView.getContext())
                    .load(item.getThumbnail())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Only a successful load swaps the placeholder for the image; after a
                            // failure the placeholder stays shown.
                            mPlaceholder.setVisibility(View.GONE);
                            mImageView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Null-checked, so a null listener just makes taps do nothing.
                    if (mListener != null) {
                        mListener.OnItemClick(item);
                    }
                }
            });
        }

    }
    public interface OnItemEventListener {
        void OnItemClick(Photo item);
    }
}
