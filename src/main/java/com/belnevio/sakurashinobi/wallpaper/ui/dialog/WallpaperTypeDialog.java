/*
 * Shows a three-item list and turns the tapped index into a WallpaperType for the listener set
 * through setOnWallpaperTypeSelectListener.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.wallpaper.WallpaperType;

/**
 * Asks which screen gets the wallpaper: home, lock or both. A choice is reported and dismisses
 * the dialog.
 */
public class WallpaperTypeDialog extends DialogFragment {
    private OnWallpaperTypeSelectListener mListener;

    public void setOnWallpaperTypeSelectListener(OnWallpaperTypeSelectListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The item order must match WallpaperType's declaration order HOME, LOCK, BOTH, because
        // the index is used as is: the third item gives which 2, and values()[2] is BOTH.
        String[] items = {getString(R.string.home_screen), getString(R.string.lock_screen), getString(R.string.both_screens)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.wallpaper_type_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, a tap only closes the dialog.
                        if (mListener != null) {
                            mListener.OnWallpaperTypeSelect(WallpaperType.values()[which]);
                        }
                        dismiss();
                    }
                })
                .create();
    }

    public interface OnWallpaperTypeSelectListener {
        void OnWallpaperTypeSelect(WallpaperType type);
    }
}
