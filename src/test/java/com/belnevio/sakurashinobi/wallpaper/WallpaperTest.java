/*
 * Robolectric tests of the buttons on the photo viewer and full-screen screens: set wallpaper
 * through the uCrop activity, save to the public Pictures folder, share through a chooser, and the
 * full-screen pager and bar. setUp copies the bundled wallpapers and picks the second offline
 * photo. open() starts a screen with an album type and the photo's path as extras, defaulting to
 * album 0 and that photo. The failure tests use an online photo whose download cannot connect, or
 * put a file or folder where the app writes. They then check that the progress dialog closes and
 * the right toast appears.
 */
package com.belnevio.sakurashinobi.wallpaper;

import static com.belnevio.sakurashinobi.wallpaper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.task.CopyFileAsynctask;
import com.belnevio.sakurashinobi.wallpaper.task.CopyType;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.FullscreenPhotoActivity;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.PhotoOnlineViewActivity;
import com.belnevio.sakurashinobi.wallpaper.util.FileUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Jobs 11 to 14: set wallpaper, save, share and full screen, on a bundled photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private Application app;
    private Photo photo;

    @Before
    public void setUp() throws Exception {
        app = startApp();
        givenOfflinePhotos(app);
        // The full-screen test relies on this choice of index 1, since it expects the pager to
        // open at item 1.
        photo = FileUtil.getInstance(app).getOfflinePhotos().get(1);
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(type, 0, photo);
    }

    private <T extends Activity> T open(Class<T> type, int album, Photo shown) {
        // Throughout these tests, album 0 goes with the bundled photos and album 1 with database
        // photos; extra_photo_click_signature carries the path of the photo to show.
        Intent intent = new Intent(app, type).putExtra("type", album).putExtra("extra_photo_click_signature", shown.getPath());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** An online photo of an unreachable server: its download fails, as with no network. */
    private Photo unreachablePhoto() {
        givenOnlinePhotos(1, today());
        // Inserts one photo dated today and returns the first entry of the database list.
        return DBFactory.getInstance().getPhotoList().get(0);
    }

    @Test
    public void setWallpaperCropsTheTempCopyAndSetsTheChosenScreen() throws Exception {
        PhotoOnlineViewActivity viewer = open(PhotoOnlineViewActivity.class);
        viewer.findViewById(R.id.btn_feature_wallpaper).performClick();
        Intent crop = nextStarted(viewer);
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop input must be a temp copy in the app's files directory with the same byte
        // length as the original photo.
        File temp = new File(app.getFilesDir(), "photo_temp.jpg");
        assertEquals(new File(photo.getPath()).length(), temp.length());
        assertEquals(Uri.fromFile(temp), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // Returns uCrop's OK result with the output pointing at the temp file, which should bring
        // up the wallpaper type dialog.
        shadowOf(viewer).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(temp)));
        idle(100);
        DialogFragment types = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("wallpaper_type_dialog");
        ListView choices = ((AlertDialog) types.getDialog()).getListView();
        // Choosing item 1 must set only the lock-screen wallpaper: the home-screen bitmap stays
        // null and the dialog closes.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertFalse(types.getDialog() != null && types.getDialog().isShowing());
    }

    @Test
    public void aCropErrorShowsItsMessage() throws Exception {
        FullscreenPhotoActivity fullscreen = open(FullscreenPhotoActivity.class);
        fullscreen.findViewById(R.id.btn_feature_wallpaper).performClick();
        Intent crop = nextStarted(fullscreen);
        // An error result carrying a Throwable shows its message, while one with no error extra
        // shows the ucrop_exception string instead.
        shadowOf(fullscreen).receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("bad crop")));
        assertEquals("bad crop", ShadowToast.getTextOfLatestToast());
        shadowOf(fullscreen).receiveResult(crop, UCrop.RESULT_ERROR, new Intent());
        assertEquals(app.getString(R.string.ucrop_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheJpegWhenStorageIsGrantedAndAsksForItOtherwise() throws Exception {
        PhotoOnlineViewActivity viewer = open(PhotoOnlineViewActivity.class);
        viewer.findViewById(R.id.btn_feature_save).performClick();
        idle(200);
        // Without the permission, the first click requests only WRITE_EXTERNAL_STORAGE and shows
        // no toast.
        String[] asked = shadowOf(viewer).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        assertNull(ShadowToast.getLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After granting, the result is delivered directly with request code 1 so that the save
        // carries on.
        viewer.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // The success toast is the save_success text followed immediately by the file path, so
        // cutting off that prefix leaves the path.
        File saved = new File(text.substring(app.getString(R.string.save_success).length()));
        assertTrue(saved.getPath().endsWith(".jpg"));
        assertEquals("Wallpaper", saved.getParentFile().getName());
        assertTrue(saved.length() > 0);

        ShadowToast.reset();
        // Since the permission is now granted, the full-screen screen saves at once without
        // asking.
        FullscreenPhotoActivity fullscreen = open(FullscreenPhotoActivity.class);
        fullscreen.findViewById(R.id.btn_feature_save).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.save_success)));

        final String[] copied = {null};
        // Runs the copy task directly and checks that the file lands in Pictures/Wallpaper with
        // the same size as the source.
        new CopyFileAsynctask(app, new File(photo.getPath()), CopyType.COPY_TO_SDCARD, path -> copied[0] = path).execute();
        waitFor(() -> copied[0] != null);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(new File(pictures, "Wallpaper"), new File(copied[0]).getParentFile());
        assertEquals(new File(photo.getPath()).length(), new File(copied[0]).length());
    }

    @Test
    public void aSaveThatFailsHidesTheDialogAndAWriteErrorIsShown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photo unreachable = unreachablePhoto();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A file where the Wallpaper folder goes, so the JPEG cannot be written.
        assertTrue(new File(pictures, "Wallpaper").createNewFile());
        for (Class<? extends Activity> type : List.of(PhotoOnlineViewActivity.class, FullscreenPhotoActivity.class)) {
            open(type, 1, unreachable).findViewById(R.id.btn_feature_save).performClick();
            // The unreachable photo's download fails, and the test waits for the progress dialog
            // to close.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

            ShadowToast.reset();
            // The bundled photo needs no download, so it reaches the write, which fails on the
            // blocking file and shows save_fail.
            open(type).findViewById(R.id.btn_feature_save).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void shareSendsAContentUriOfTheTempCopy() throws Exception {
        for (Class<? extends Activity> type : java.util.List.of(PhotoOnlineViewActivity.class, FullscreenPhotoActivity.class)) {
            Activity activity = open(type);
            activity.findViewById(R.id.btn_feature_share).performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // The shared stream must be a content URI for photo_temp.jpg under the app's package
            // authority, not a file URI.
            assertEquals(Uri.parse("content://com.belnevio.sakurashinobi.wallpaper/files/photo_temp.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void aShareThatCannotFetchOrCopyThePhotoHidesTheDialog() throws Exception {
        Photo unreachable = unreachablePhoto();
        for (Class<? extends Activity> type : List.of(PhotoOnlineViewActivity.class, FullscreenPhotoActivity.class)) {
            open(type, 1, unreachable).findViewById(R.id.btn_feature_share).performClick();
            // A download that fails must close the progress dialog on both screens.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // A folder where the temp copy goes, so the copy fails.
        assertTrue(new File(app.getFilesDir(), "photo_temp.jpg").mkdirs());
        for (Class<? extends Activity> type : List.of(PhotoOnlineViewActivity.class, FullscreenPhotoActivity.class)) {
            open(type).findViewById(R.id.btn_feature_share).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Idling past one second checks that no chooser is started late after the failed copy.
            idle(1100);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void fullScreenOpensAtThePhotoATapTogglesTheBarAndExitFinishes() throws Exception {
        PhotoOnlineViewActivity viewer = open(PhotoOnlineViewActivity.class);
        viewer.findViewById(R.id.btn_feature_full_screen).performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(photo.getPath(), intent.getStringExtra("extra_photo_click_signature"));
        FullscreenPhotoActivity fullscreen = Robolectric.buildActivity(FullscreenPhotoActivity.class, intent).setup().visible().get();
        ViewPager pager = fullscreen.findViewById(R.id.fullscreen_content);
        // The pager must open at item 1, the position of the photo that was passed in.
        assertEquals(1, pager.getCurrentItem());

        View bar = fullscreen.findViewById(R.id.feature_layout);
        View page = pager.getChildAt(0).findViewById(R.id.photo);
        // The bar starts hidden, and each tap on the photo toggles it.
        assertEquals(View.GONE, bar.getVisibility());
        page.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        page.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        page.performClick();
        // The third tap shows the bar again; after 6.1 seconds of idling it must be hidden, so it
        // hides on its own within that time.
        idle(6100);
        assertEquals(View.GONE, bar.getVisibility());

        fullscreen.findViewById(R.id.btn_feature_exit).performClick();
        // The exit button must finish the activity.
        assertTrue(fullscreen.isFinishing());
    }
}
