/*
 * Keeps a process-wide list of the wallpaper images found in the app's files directory.
 * getInstance creates the single instance on its first call, using the context given then;
 * contexts passed later are ignored. loadOfflineList scans the wallpapers folder, wraps each image
 * file as a Photo whose path and thumbnail are both its absolute path, and shuffles the list.
 * getOfflinePhotos returns that same list object.
 */
package com.belnevio.sakurashinobi.wallpaper.util;

import android.content.Context;

import com.belnevio.sakurashinobi.wallpaper.model.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileUtil {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private ArrayList<Photo> mOfflineList;
    private static FileUtil instance;

    public static FileUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtil(context);
        }
        return instance;
    }

    private FileUtil(Context context) {
        this.mOfflineList = new ArrayList<>();
        this.mContext = context;
    }

    public ArrayList<Photo> getOfflinePhotos() {
        return mOfflineList;
    }

    public void loadOfflineList() {
        File imagesDir = new File(mContext.getFilesDir(), "wallpapers");
        // listFiles returns null when the folder is missing or unreadable; the check below treats
        // that like an empty folder.
        File[] imageFiles = imagesDir.listFiles();
        if(imageFiles != null && imageFiles.length > 0) {
            for (File imageFile: imageFiles) {
                if(isImage(imageFile)) {
                    LogDebug.d(TAG, "add image: " + imageFile.getName());
                    // Every photo gets the same fixed created value rather than a date taken from
                    // the file.
                    Photo photo = new Photo().setPath(imageFile.getAbsolutePath())
                            .setThumbnail(imageFile.getAbsolutePath())
                            .setCreated("2020-01-01");
                    // Entries are appended to whatever the list already holds, so each call adds
                    // the files again.
                    mOfflineList.add(photo);
                }
            }
            LogDebug.d(TAG, "shuffle");
            Collections.shuffle(mOfflineList);
        }
    }

    private boolean isImage(File imageFile) {
        String[] formats = new String[]{"jpg", "png", "jpeg"};
        for (String format:formats) {
            // Matches by suffix on the lowercased name, so "A.JPG" counts; the test is on the
            // ending only, without a dot, so a name like "xjpg" also matches.
            if(imageFile.getName().toLowerCase().endsWith(format)) {
                return true;
            }
        }
        return false;
    }
}
