/*
 * Shows one album's photos in a swipeable pager and offers four actions on the visible photo: set
 * as wallpaper, save, share and open full screen. onCreate loads the list from offline files or
 * the database depending on the intent's album type, and picks the start page by matching the
 * passed path. mPhoto then follows the selected page for the actions to use. The wallpaper and
 * share actions download the photo through Glide and copy it to a temp file; wallpaper then crops
 * it with UCrop before setting it, and share sends it through a FileProvider Uri. Save asks for
 * storage permission first and writes a decoded bitmap, and one ProgressDialog is shared by all
 * actions and dismissed on pause.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.ads.AdsManager;
import com.belnevio.sakurashinobi.wallpaper.ads.callback.PopupAdsListener;
import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.task.CopyFileAsynctask;
import com.belnevio.sakurashinobi.wallpaper.task.CopyType;
import com.belnevio.sakurashinobi.wallpaper.ui.adapter.PhotoOnlinePagerAdapter;
import com.belnevio.sakurashinobi.wallpaper.ui.dialog.WallpaperTypeDialog;
import com.belnevio.sakurashinobi.wallpaper.util.Constants;
import com.belnevio.sakurashinobi.wallpaper.util.DisplayResolution;
import com.belnevio.sakurashinobi.wallpaper.util.FileUtil;
import com.belnevio.sakurashinobi.wallpaper.util.ImageSaver;
import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;
import com.belnevio.sakurashinobi.wallpaper.wallpaper.SetWallpaperTask;
import com.belnevio.sakurashinobi.wallpaper.wallpaper.WallpaperType;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoOnlineViewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private final String TAG = getClass().getSimpleName();

    Toolbar mToolbar;

    ViewPager mPhotoPager;

    private Context mContext;
    /**
     * Single dialog reused by every long action; showProgressDialog resets its message, style and
     * cancelability on each use.
     */
    ProgressDialog mProgressDialog;

    /**
     * Replaced wholesale in onCreate; its indices match the pager pages because the same list is
     * handed to the adapter.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    /**
     * Photo on the visible page, set in onCreate and on each page change; the wallpaper, save and
     * share actions read its path.
     */
    private Photo mPhoto;
    /**
     * Request code for the storage permission request; onPermissionsGranted does not check it,
     * since this is the only request made here.
     */
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;

    /**
     * Album type from the launching intent, passed on to the full-screen screen.
     */
    private int mAlbumType;


    /**
     * First step of the wallpaper flow: downloadOnly fetches the photo into Glide's cache as a
     * File without decoding it, the callback copies that file and hands the copy to the cropper,
     * and the result returns in onActivityResult.
     */
    public void onFeatureWallpaperClick() {
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull final File resource, @Nullable Transition<? super File> transition) {
                        // The spinner appears only after the download has finished, not while it
                        // runs.
                        showProgressDialog(getString(R.string.please_wait));

                        CopyFileAsynctask copyFileAsynctask = new CopyFileAsynctask(mContext,
                                resource,
                                CopyType.COPY_TEMP_FILE,
                                new CopyFileAsynctask.OnCopyFileListener() {

                                    @Override
                                    public void OnCopyFileSuccess(String outputPath) {
                                        LogDebug.d(TAG, "OnCopyFileSuccess");
                                        startCrop(Uri.parse("file://" + outputPath));
                                        hideProgressDialog();
                                    }
                                });
                        copyFileAsynctask.execute();
                    }
                });
    }

    /**
     * Saving needs storage write access, so savePhoto runs either directly from the permission
     * check or later from onPermissionsGranted.
     */
    public void onFeatureSaveClick() {
        requestStoragePermission();
    }

    public void onFeatureShareClick() {
        sharePhoto();
    }

    public void onFeatureFullScreenClick() {
        Intent intent = new Intent(mContext, FullscreenPhotoActivity.class);
        // Uses the pager's current page rather than mPhoto; the list and the pager share indices.
        int position = mPhotoPager.getCurrentItem();
        // If the index is out of range, the failure is only logged and the full-screen activity
        // still starts with the type extra but no photo path.
        try {
            intent.putExtra(Constants.INTENT_EXTRA_TYPE, mAlbumType);
            intent.putExtra(Constants.EXTRA_PHOTO_CLICK_SIGNATURE, mPhotoList.get(position).getPath());
        } catch (IndexOutOfBoundsException e) {
            LogDebug.e(TAG, e.getMessage());
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The fullscreen flag hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_online_view);
        // Binding comes after setContentView so the ids exist, and before setSupportActionBar,
        // which needs mToolbar.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // The toolbar's up arrow arrives as android.R.id.home and is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        mProgressDialog = new ProgressDialog(this);

        mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Each page change requests a popup ad; the listener ignores both close and
                // failure.
                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnClose() {

                    }

                    @Override
                    public void OnShowFail() {

                    }
                });

                // An out-of-range position is logged and leaves mPhoto on the previous photo.
                try {
                    mPhoto = mPhotoList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    LogDebug.e(TAG, e.getMessage());
                }
            }
        });

        Intent intent = getIntent();
        // A missing extra defaults to the offline album.
        mAlbumType = intent.getIntExtra(Constants.INTENT_EXTRA_TYPE, Constants.TYPE_OFFLINE);
        String signature = intent.getStringExtra(Constants.EXTRA_PHOTO_CLICK_SIGNATURE);
        int currentIndex = 0;
        // type 0 is the offline album
        if (mAlbumType == Constants.TYPE_OFFLINE) {
            mPhotoList = FileUtil.getInstance(this).getOfflinePhotos();
        } else {
            mPhotoList = DBFactory.getInstance().getPhotoList();
        }
        // Finds the photo whose path equals the passed signature: with paths [a, b, c] and
        // signature b, currentIndex becomes 1, while a null or unmatched signature leaves index 0.
        try {
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (signature == null) {
                    LogDebug.d(TAG, "signature null");
                }
                if (signature != null && signature.equals(mPhotoList.get(i).getPath())) {
                    currentIndex = i;
                    break;
                }
            }
            // On an empty list get(0) throws, the exception is logged, mPhoto stays unset and the
            // pager is still set up with no pages.
            mPhoto = mPhotoList.get(currentIndex);
        } catch (IndexOutOfBoundsException e) {
            LogDebug.e(TAG, e.getMessage());
        }

        PhotoOnlinePagerAdapter adapter = new PhotoOnlinePagerAdapter(getSupportFragmentManager(), mPhotoList);
        mPhotoPager.setAdapter(adapter);
        mPhotoPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause stops the non-cancelable spinner from outliving a move to another
        // screen.
        hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop result is acted on; other RESULT_OK results fall through with no
        // effect.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri uri = UCrop.getOutput(data);
                // Before Android N the home screen wallpaper is set directly; from N on, a dialog
                // lets the user pick the wallpaper type first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    setWallpaper(WallpaperType.HOME, uri);
                } else {
                    WallpaperTypeDialog wallpaperTypeDialog = new WallpaperTypeDialog();
                    wallpaperTypeDialog.setOnWallpaperTypeSelectListener(new WallpaperTypeDialog.OnWallpaperTypeSelectListener() {
                        @Override
                        public void OnWallpaperTypeSelect(WallpaperType type) {
                            LogDebug.d(TAG, "OnWallpaperTypeSelect " + type);
                            setWallpaper(type, uri);
                        }
                    });
                    wallpaperTypeDialog.show(getSupportFragmentManager(), "wallpaper_type_dialog");
                }
            }
        }
        // Checked independently of requestCode, so any result carrying UCrop's error code shows
        // the crop error.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes this screen; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showProgressDialog(String msg) {
        mProgressDialog.setMessage(msg);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        // The null check covers calls made before onCreate has created the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Crop output always goes to the same file in app-private storage, so each crop overwrites the
     * previous one.
     */
    private void startCrop(@NonNull Uri uri) {
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(mContext.getFilesDir(), Constants.PHOTO_TEMP)));
        uCrop = advancedConfig(uCrop);
        uCrop.start(this);
    }

    private void handleCropError(@NonNull Intent result) {
        // Shows UCrop's error text when one is present, otherwise a generic message.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.ucrop_exception), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers five aspect ratios, and the first argument 2 makes the third one, the device's own
     * width:height, selected by default; on a 1080x1920 screen that ratio is 1080:1920.
     */
    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        int screenWidth = DisplayResolution.getWidth(mContext);
        int screenHeight = DisplayResolution.getHeight(mContext);
        options.setAspectRatioOptions(2,
                new AspectRatio("1:1", 1, 1),
                new AspectRatio("1:2", 1, 2),
                new AspectRatio(getResources().getString(R.string.ucrop_device_resolution), screenWidth, screenHeight),
                new AspectRatio("3:4", 3, 4),
                new AspectRatio("9:16", 9, 16));

        return uCrop.withOptions(options);
    }

    /**
     * Runs SetWallpaperTask on the cropped Uri. On success it hides the spinner and requests a
     * popup ad, and the success toast appears only when the ad closes, so no toast shows if the ad
     * fails to show.
     */
    private void setWallpaper(WallpaperType type, Uri wallpaperUri) {
        showProgressDialog(getString(R.string.setting_wallpaper));
        LogDebug.d(TAG, "setWallpaper " + type);
        SetWallpaperTask setWallpaperTask = new SetWallpaperTask(type, mContext, wallpaperUri, new SetWallpaperTask.OnSetWallpaperListener() {
            @Override
            public void OnSetWallpaperSuccess() {
                // An exception from hiding the dialog is logged rather than thrown, so the ad step
                // still runs.
                try {
                    hideProgressDialog();
                } catch (Exception e) {
                    LogDebug.e(TAG, "hideProgressDialog exception: " + e.getMessage());
                }
                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnClose() {
                        Toast.makeText(mContext, getResources()
                                .getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void OnShowFail() {

                    }
                });
            }
        });
        setWallpaperTask.execute();
    }

    /**
     * Share flow: download through Glide, copy to a temp file, wait one second, then offer it in
     * the system chooser. A load failure or a null copy path just hides the spinner.
     */
    private void sharePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull final File resource, @Nullable Transition<? super File> transition) {
                        CopyFileAsynctask copyFileAsynctask = new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(final String outputPath) {
                                if (outputPath == null) {
                                    hideProgressDialog();
                                    return;
                                }
                                // The chooser opens after a fixed 1000 ms delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        // setFlags grants the receiving app read access to the
                                        // content Uri; FileProvider builds that Uri for the
                                        // app-private file under this authority, which has to
                                        // match the provider declared for the app.
                                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri bmpUri = FileProvider.getUriForFile(mContext, "com.belnevio.sakurashinobi.wallpaper", new File(outputPath));
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                        mContext.startActivity(Intent.createChooser(shareIntent, ""));
                                        hideProgressDialog();
                                    }
                                }, 1000);

                            }
                        });
                        copyFileAsynctask.execute();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Save flow: decode the photo as a Bitmap and write it with ImageSaver into PHOTO_SAVE_DIR
     * under a timestamp name. One second later it hides the spinner, toasts the saved path and
     * requests a popup ad.
     */
    private void savePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext)
                .asBitmap()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The name is day, month, year, hour, minute and second joined by
                        // underscores, so two saves within the same second get the same name.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                        String currentDateandTime = sdf.format(new Date());

                        ImageSaver imageSaver = new ImageSaver(mContext, resource, Constants.PHOTO_SAVE_DIR, currentDateandTime, new ImageSaver.ImageSaverListener() {
                            @Override
                            public void onSaveSuccess(final String path) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                        Toast.makeText(mContext, getString(R.string.save_success) + path, Toast.LENGTH_LONG).show();
                                        AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                            @Override
                                            public void OnClose() {

                                            }

                                            @Override
                                            public void OnShowFail() {

                                            }
                                        });
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onSaveFail(String path, String errorMsg) {
                                hideProgressDialog();
                                Toast.makeText(mContext, getString(R.string.save_fail), Toast.LENGTH_LONG).show();
                            }
                        });
                        // Runs on the thread pool rather than the default serial executor, so it
                        // does not queue behind other AsyncTasks.
                        imageSaver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Saves at once when write access is already granted; otherwise EasyPermissions asks, and the
     * answer comes back through onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    RC_WRITE_EXTERNAL_STORAGE_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        savePhoto();
    }

    /**
     * A denial ends the save with no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
