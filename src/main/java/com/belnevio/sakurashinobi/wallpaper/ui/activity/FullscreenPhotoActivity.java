/*
 * Shows a swipeable full-screen pager of photos and offers four actions on the current one: crop
 * and set as wallpaper, save to storage, share, and exit. onCreate loads the list from offline
 * files or from the database according to the intent's album type, opens it on the photo whose
 * path matches the click signature, and keeps mPhoto in step with the selected page. Each action
 * first fetches the image through Glide. Wallpaper goes through a temp copy, the uCrop screen and
 * onActivityResult; save waits for storage permission; share copies the file and hands a
 * FileProvider uri to a chooser. One progress dialog covers each background step and is dismissed
 * on success, on failure or in onPause.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.belnevio.sakurashinobi.wallpaper.ui.adapter.PhotoFullscreenAdapter;
import com.belnevio.sakurashinobi.wallpaper.ui.dialog.WallpaperTypeDialog;
import com.belnevio.sakurashinobi.wallpaper.ui.helper.MyViewPager;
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

public class FullscreenPhotoActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * onCreate replaces this empty list with the loaded one before setting the adapter, so pager
     * positions index straight into it.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    private Context mContext;
    /**
     * The photo every feature action works on; set in onCreate and on each page change.
     */
    private Photo mPhoto;
    private final String TAG = getClass().getSimpleName();
    private final int CODE_REQUEST_SET_WALLPAPER = 111;
    private Uri mWallpaperUri;
    /**
     * Request code handed to EasyPermissions for the storage request.
     */
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;
    /**
     * Album source read from the intent; TYPE_OFFLINE when the extra is absent.
     */
    private int mAlbumType;

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are usable only after that call.
     */
    MyViewPager mContentView;
    ProgressDialog mProgressDialog;
    LinearLayout mFeatureBar;


    /**
     * Downloads the current photo to a local file, copies it to a temp file in the background,
     * then opens the crop screen on that copy; the crop result comes back in onActivityResult. The
     * progress dialog appears only once the download is ready, so none is shown during the Glide
     * fetch.
     */
    public void onFeatureWallpaperClick() {
        Glide.with(mContext)
            .downloadOnly()
            .load(mPhoto.getPath())
            .into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(final File resource, Transition<? super File> transition) {
                    showProgressDialog(getString(R.string.please_wait));
                    new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                        @Override
                        public void OnCopyFileSuccess(String outputPath) {
                            LogDebug.d(TAG, "OnCopyFileSuccess");
                            // The copy is a bare path, so a file scheme is prefixed to form a uri
                            // that uCrop can open.
                            startCrop(Uri.parse("file://" + outputPath));
                            hideProgressDialog();
                        }
                    }).execute();
                }
            });
    }

    /**
     * Saving needs write access, so it always passes through the permission check, which calls
     * savePhoto either at once or after the grant.
     */
    public void onFeatureSaveClick() {
        requestStoragePermission();
    }

    public void onFeatureShareClick() {
        sharePhoto();
    }

    public void onFeatureExitClick() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Hides the status bar so the photo fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_fullscreen_photo);
        // Fills mContentView and mFeatureBar and wires the four feature buttons; it must follow
        // setContentView so that the ids exist.
        ButterKnife.bind(this);

        // A single dialog is created once and reused by every action; show and hide only
        // reconfigure and toggle it.
        mProgressDialog = new ProgressDialog(this);

        Intent intent = getIntent();
        mAlbumType = intent.getIntExtra(Constants.INTENT_EXTRA_TYPE, Constants.TYPE_OFFLINE);
        String signature = intent.getStringExtra(Constants.EXTRA_PHOTO_CLICK_SIGNATURE);
        LogDebug.i(TAG, "signature: " + signature);

        mContentView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Every page change tries to show a popup ad, then points mPhoto at the new page so
            // the actions use it.
            @Override
            public void onPageSelected(int position) {
                // Ads
                AdsManager.getInstance()
                    .showPopup(new PopupAdsListener() {
                        @Override
                        public void OnClose() {

                        }

                        @Override
                        public void OnShowFail() {

                        }
                    });

                // An out-of-range position is logged, and mPhoto keeps its previous photo.
                try {
                    mPhoto = mPhotoList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    LogDebug.i(TAG, e.getMessage());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // Any album type other than TYPE_OFFLINE reads the list from the database.
        if (mAlbumType == Constants.TYPE_OFFLINE) {
            mPhotoList = FileUtil.getInstance(this).getOfflinePhotos();
        } else {
            mPhotoList = DBFactory.getInstance().getPhotoList();
        }
        // Tapping a photo toggles the feature bar.
        mContentView.setAdapter(new PhotoFullscreenAdapter(mContext, mPhotoList, new PhotoFullscreenAdapter.OnPhotoViewClickListener() {
            @Override
            public void OnPhotoViewClick() {
                toggle();
            }
        }));

        // Finds the page whose path equals the signature. With no match or a null signature the
        // index stays 0; a signature equal to the third photo's path gives 2.
        int index = 0;
        try {
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (signature != null && signature.equals(mPhotoList.get(i).getPath())) {
                    index = i;
                    break;
                }
            }
            // With an empty list get(0) throws; the error is logged and mPhoto is left unset.
            mPhoto = mPhotoList.get(index);
        } catch (IndexOutOfBoundsException e) {
            LogDebug.e(TAG, e.getMessage());
        }
        mContentView.setCurrentItem(index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying up behind another screen, such as the crop
        // screen or the share chooser.
        hideProgressDialog();
    }

    protected void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so only hideProgressDialog closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * Shows the dialog, downloads the photo, copies it to a temp file and, one second later, opens
     * a share chooser carrying a FileProvider uri for that copy. A failed download or a null copy
     * path only dismisses the dialog.
     */
    private void sharePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext)
            .downloadOnly()
            .load(mPhoto.getPath())
            .into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(final File resource, Transition<? super File> transition) {

                    new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                        @Override
                        public void OnCopyFileSuccess(final String outputPath) {
                            if (outputPath == null) {
                                hideProgressDialog();
                                return;
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent shareMe = new Intent(Intent.ACTION_SEND);
                                    // Lets the receiving app read the content uri without holding
                                    // storage permission itself.
                                    shareMe.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The authority must match a FileProvider declared for the
                                    // app, otherwise getUriForFile throws.
                                    Uri bmpUri = FileProvider.getUriForFile(mContext, "com.belnevio.sakurashinobi.wallpaper", new File(outputPath));
                                    shareMe.setType("image/*");
                                    shareMe.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                    mContext.startActivity(Intent.createChooser(shareMe, ""));
                                    hideProgressDialog();
                                }
                            }, 1000);
                        }
                    }).execute();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    hideProgressDialog();
                }
            });

    }

    /**
     * Decodes the photo to a bitmap and writes it in the background to PHOTO_SAVE_DIR under a
     * timestamp name. On success it shows the saved path after one second and then a popup ad; on
     * failure it shows an error toast.
     */
    private void savePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext)
            .asBitmap()
            .load(mPhoto.getPath())
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {

                    // Day, month, year, hour, minute and second joined by underscores, so two
                    // saves within the same second get the same name.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");

                    // ImageSaver is run on the thread pool so it is not queued behind other
                    // AsyncTasks on the default serial executor.
                    new ImageSaver(mContext, resource, Constants.PHOTO_SAVE_DIR, sdf.format(new Date()), new ImageSaver.ImageSaverListener() {
                        @Override
                        public void onSaveSuccess(final String path) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                    Toast.makeText(mContext, getString(R.string.save_success) + path, Toast.LENGTH_LONG).show();

                                    // Ads
                                    AdsManager.getInstance()
                                        .showPopup(new PopupAdsListener() {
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
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    hideProgressDialog();
                }
            });
    }

    /**
     * Saves immediately when write permission is already held; otherwise it asks, and the answer
     * returns through onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), RC_WRITE_EXTERNAL_STORAGE_PERM, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any granted request code leads to saving, since storage is the only permission this
        // activity requests.
        savePhoto();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * A visible bar is hidden at once; showing the bar also schedules a hide six seconds later.
     */
    private void toggle() {
        if (mFeatureBar.getVisibility() == View.VISIBLE) {
            mFeatureBar.setVisibility(View.GONE);
        } else {
            mFeatureBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFeatureBar.setVisibility(View.GONE);
                }
            }, 6000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop goes on to set the wallpaper; a cancelled crop does nothing.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            // Below Android N the home screen is the only target used; from N onward a dialog lets
            // the user pick the wallpaper type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                setWallpaper(WallpaperType.HOME, resultUri);
            } else {
                final WallpaperTypeDialog wallpaperTypeDialog = new WallpaperTypeDialog();
                wallpaperTypeDialog.setOnWallpaperTypeSelectListener(new WallpaperTypeDialog.OnWallpaperTypeSelectListener() {
                    @Override
                    public void OnWallpaperTypeSelect(WallpaperType wallpaperType) {
                        LogDebug.d(TAG, "OnWallpaperTypeSelect " + wallpaperType);
                        setWallpaper(wallpaperType, resultUri);
                    }
                });
                wallpaperTypeDialog.show(getSupportFragmentManager(), "wallpaper_type_dialog");
            }
        }
        // Checked separately so that an error result from uCrop reports its message.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }


    private void startCrop(@NonNull Uri uri) {
        // Crop output always goes to the same file in app storage, so each crop overwrites the
        // previous one.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(mContext.getFilesDir(), Constants.PHOTO_TEMP)));
        uCrop = advancedConfig(uCrop);

        uCrop.start(FullscreenPhotoActivity.this);
    }

    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(FullscreenPhotoActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(FullscreenPhotoActivity.this, getString(R.string.ucrop_exception), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Config show in crop photo screen.
     * @param uCrop uCrop
     * @return uCrop
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        int width = DisplayResolution.getWidth(mContext);
        int height = DisplayResolution.getHeight(mContext);

        // The first argument picks the default ratio by index: 2 selects the third entry, the
        // device resolution, for example 1080 by 1920 on such a screen.
        options.setAspectRatioOptions(2,
            new AspectRatio("1:1", 1, 1),
            new AspectRatio("1:2", 1, 2),
            new AspectRatio(getResources().getString(R.string.ucrop_device_resolution), width, height),
            new AspectRatio("3:4", 3, 4),
            new AspectRatio("9:16", 9, 16));

        return uCrop.withOptions(options);
    }

    /**
     * Set wallpaper image.
     *
     * @param wallpaperType WallpaperType
     * @param uri           Uri of image.
     */
    private void setWallpaper(WallpaperType wallpaperType, Uri uri) {
        // Runs SetWallpaperTask behind the dialog. On success it dismisses the dialog and shows a
        // popup ad, and the success toast appears only from OnClose, when that ad is closed.
        showProgressDialog(getString(R.string.setting_wallpaper));
        LogDebug.d(TAG, "setWallpaper " + wallpaperType);
        SetWallpaperTask setWallpaperTask = new SetWallpaperTask(wallpaperType, mContext, uri, new SetWallpaperTask.OnSetWallpaperListener() {
            @Override
            public void OnSetWallpaperSuccess() {
                // Dismissal is guarded because dismissing a dialog whose window is already gone
                // can throw.
                try {
                    hideProgressDialog();
                } catch (Exception e) {
                    LogDebug.e(TAG, "hideProgressDialog exception: " + e.getMessage());
                }

                // Show popup ads.
                AdsManager.getInstance()
                    .showPopup(new PopupAdsListener() {
                        @Override
                        public void OnClose() {
                            Toast.makeText(mContext, getResources().getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void OnShowFail() {

                        }
                    });
            }
        });
        setWallpaperTask.execute();

    }

}
