/*
 * Binds each photo of the given list to an item_photo cell, showing its thumbnail and reporting a
 * tap to the listener. The list is used as given, so the caller must notify the adapter after
 * changing it.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;

import java.util.ArrayList;

/**
 * Grid adapter for the offline photos. Images load through the RequestManager it is given.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private ArrayList<Photo> mPhotoList;
    private RequestManager mGlide;
    private OnItemEventListener mListener;

    public PhotoAdapter(ArrayList<Photo> photoList, RequestManager glide, OnItemEventListener listener) {
        mPhotoList = photoList;
        mGlide = glide;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Photo photo = mPhotoList.get(position);
        // The placeholder shows until Glide has loaded the thumbnail; a new load into the same
        // recycled view replaces the earlier one.
        mGlide.load(photo.getThumbnail()).placeholder(R.drawable.placeholder).into(holder.mImageView);
        // The listener is set again on each bind, so a recycled cell reports the photo it shows
        // now, not the one it showed first.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so a listener must be passed to the constructor.
                mListener.OnItemClick(photo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
        }
    }

    public interface OnItemEventListener {
        void OnItemClick(Photo photo);
    }
}
