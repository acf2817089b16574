/*
 * Holds three strings for one photo and can travel between Android components as a Parcelable,
 * with CREATOR rebuilding it through the Parcel constructor.
 */
package com.belnevio.sakurashinobi.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper: the full image path, its thumbnail and the "yyyy-MM-dd" day it was created.
 * The setters return the photo so that the callers can chain them.
 */
public class Photo implements Parcelable {
    private String mPath;
    private String mThumbnail;
    private String mCreated;

    public Photo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: path, thumbnail, created. Changing
     * one order without the other would put values in the wrong fields.
     */
    protected Photo(Parcel in) {
        mPath = in.readString();
        mThumbnail = in.readString();
        mCreated = in.readString();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getPath() {
        return mPath;
    }

    public Photo setPath(String path) {
        mPath = path;
        return this;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public Photo setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
        return this;
    }

    public String getCreated() {
        return mCreated;
    }

    public Photo setCreated(String created) {
        mCreated = created;
        return this;
    }

    /**
     * 0 because the photo holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mThumbnail);
        dest.writeString(mCreated);
    }
}
