/*
 * Runs MainActivity, SplashActivity and PhotoOnlineViewActivity under Robolectric on a 360 by 640
 * dp screen and checks them through their views, started intents and preferences. setUp starts the
 * app through TestSupport.startApp before each test. Photos are given before main builds a fresh
 * activity, list turns the pager to a page, and quiz waits for the anti-bot dialog. Preferences
 * persist between activities in one test, so a test that needs the rating dialog again resets its
 * flag.
 */
package com.belnevio.sakurashinobi.wallpaper;

import static com.belnevio.sakurashinobi.wallpaper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.observable.DataFetchObservable;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.MainActivity;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.PhotoOnlineViewActivity;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.SplashActivity;
import com.belnevio.sakurashinobi.wallpaper.util.FileUtil;
import com.belnevio.sakurashinobi.wallpaper.util.SharedPreferenceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 5 to 10: the anti-bot question, the main screen, its lists and the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = startApp();
    }

    private MainActivity main() throws InterruptedException {
        // setup takes the activity through create, start and resume, and visible attaches its
        // window so the views get laid out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle(500);
        return main;
    }

    private static RecyclerView list(MainActivity main, int page) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        idle(500);
        // The page view is taken as the pager child at the same index, so this relies on both
        // pages being attached in page order.
        return pager.getChildAt(page).findViewById(R.id.lv_photo);
    }

    @Test
    public void bothListsGiveTwoTabsOneListGivesOnePageWithoutTabBar() throws Exception {
        givenOfflinePhotos(app);
        MainActivity offlineOnly = main();
        assertEquals(View.GONE, offlineOnly.findViewById(R.id.tab_bar).getVisibility());
        assertEquals(1, ((ViewPager) offlineOnly.findViewById(R.id.pager)).getAdapter().getCount());

        // A date this old keeps these photos outside the window in which a photo counts as new.
        givenOnlinePhotos(3, "2020-01-01");
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_bar).getVisibility());
        assertEquals("Offline", pager.getAdapter().getPageTitle(0));
        assertEquals("Online", pager.getAdapter().getPageTitle(1));
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_fb).getVisibility());
    }

    @Test
    public void aTapInEitherListOpensTheViewerAtThatPhoto() throws Exception {
        givenOfflinePhotos(app);
        givenOnlinePhotos(3, "2020-01-01");
        MainActivity main = main();
        for (int page = 0; page < 2; page++) {
            RecyclerView list = list(main, page);
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(PhotoOnlineViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page, intent.getIntExtra("type", -1));
            // The expected photo comes from the source each page lists, the offline files for page
            // 0 and the database for page 1, so each list must keep its source's order.
            Photo photo = (page == 0 ? FileUtil.getInstance(app).getOfflinePhotos() : DBFactory.getInstance().getPhotoList()).get(1);
            assertEquals(photo.getPath(), intent.getStringExtra("extra_photo_click_signature"));
        }
    }

    @Test
    public void onlineListPagesByTwentyLabelsNewPhotosAndReloadsAfterAnUpdate() throws Exception {
        givenOfflinePhotos(app);
        givenOnlinePhotos(44, "2020-01-01");
        // The photo dated today is inserted last, and insertPhoto puts each new row first, so it
        // lands at position 0 as the only one labelled new.
        givenOnlinePhotos(1, today());
        MainActivity main = main();
        RecyclerView list = list(main, 1);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_label_new).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_label_new).getVisibility());

        // 45 photos are stored, but only the first 20 are shown; scrolling to index 19, the last
        // loaded cell, brings in the next 20 for 40.
        list.scrollToPosition(19);
        idle(2500);
        assertEquals(40, list.getAdapter().getItemCount());

        // A finished update reloads the list from its first page.
        DataFetchObservable.getInstance().notifyDatasetChanged();
        idle(200);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void drawerAndFooterActionsOpenTheirPages() throws Exception {
        MainActivity main = main();
        // ids and urls are parallel arrays. Only a prefix is checked, because rate appends the
        // package name to market_url.
        int[] ids = {R.id.menu_action_privacy_policy, R.id.menu_action_moreapp, R.id.btn_fb, R.id.btn_shop, R.id.menu_action_rate};
        int[] urls = {R.string.privacy_policy_url, R.string.more_app_url, R.string.community, R.string.shop_url, R.string.market_url};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            idle(100);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString().startsWith(app.getString(urls[i])));
        }
        main.findViewById(R.id.menu_action_share).performClick();
        idle(100);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.store_url) + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // With no store app the rating opens the store's web page.
        shadowOf(app).checkActivities(true);
        // checkActivities makes a start throw ActivityNotFoundException when nothing resolves the
        // intent. Only the web address is registered, so the market address fails and
        // MenuUtil.rate falls back to store_url.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(app.getString(R.string.store_url) + app.getPackageName())),
                new android.content.pm.ResolveInfo());
        main.findViewById(R.id.menu_action_rate).performClick();
        idle(100);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith(app.getString(R.string.store_url)));
    }

    @Test
    public void backClosesTheDrawerThenAsksForARatingUntilOneIsGiven() throws Exception {
        MainActivity main = main();
        DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        // 20 rounds of 50 ms with computeScroll step the drawer's closing animation until it
        // settles.
        for (int i = 0; i < 20; i++) {
            idle(50);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.rate_dialog_title), shadowOf(rating).getTitle().toString());
        // The negative button leaves without setting never_show_rate_app, so the next back press
        // asks again.
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(main.isFinishing());
        assertFalse(SharedPreferenceFactory.getInstance().getBoolean("never_show_rate_app", false));

        // One case per index: 5 stars with the positive button opens the store app, 2 stars with
        // the positive button opens a mail to R.string.email, and the neutral button opens
        // nothing.
        int[] stars = {5, 2, 0};
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL};
        String[] opened = {"market://", "mailto:" + app.getString(R.string.email), null};
        for (int i = 0; i < stars.length; i++) {
            // Cleared before each case, since the previous case set it and the dialog would not
            // show.
            SharedPreferenceFactory.getInstance().putBoolean("never_show_rate_app", false);
            MainActivity again = main();
            again.onBackPressed();
            rating = (AlertDialog) ShadowDialog.getLatestDialog();
            findRatingBar(rating.getWindow().getDecorView()).setRating(stars[i]);
            rating.getButton(buttons[i]).performClick();
            idle(100);
            assertTrue(SharedPreferenceFactory.getInstance().getBoolean("never_show_rate_app", false));
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only as much of the address as the expected prefix is compared; in the neutral case
            // no intent may be started at all.
            assertEquals(opened[i], next == null ? null : next.getDataString().substring(0, opened[i].length()));
        }
        MainActivity rated = main();
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
    }

    /**
     * Searches the view tree depth first and returns the first RatingBar, or null when there is
     * none.
     */
    private static RatingBar findRatingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RatingBar found = findRatingBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The question that a start asks once the bundled wallpapers are in place. */
    private androidx.appcompat.app.AlertDialog quiz(SplashActivity splash) throws InterruptedException {
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("antibot") != null);
        DialogFragment quiz = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("antibot");
        // AntiBotDialog builds an androidx AlertDialog, hence this cast. The framework button
        // constants used with it are the shared DialogInterface values.
        return (androidx.appcompat.app.AlertDialog) quiz.getDialog();
    }

    @Test
    public void theAntiBotQuestionRefusesAWrongAnswerAndTakesTheRightOne() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        androidx.appcompat.app.AlertDialog dialog = quiz(splash);
        EditText answer = dialog.findViewById(android.R.id.input);
        answer.setText("6");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.anti_bot_wrong), answer.getError().toString());

        // Spaces around the answer are accepted because AntiBotDialog trims the text.
        answer.setText(" 7 ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // Reading with a default of true makes the check fail if the key was never written.
        assertFalse(SharedPreferenceFactory.getInstance().getBoolean("anti_bot", true));
        idle(1600);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancellingTheAntiBotQuestionFinishesTheSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        quiz(splash).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theViewerOpensAtTheTappedPhotoAndItsUpButtonFinishesIt() throws Exception {
        givenOnlinePhotos(3, "2020-01-01");
        // The viewer is started with type 1 for the online list and the path of the photo at index
        // 2 as extra_photo_click_signature.
        Intent intent = new Intent(app, PhotoOnlineViewActivity.class).putExtra("type", 1)
                .putExtra("extra_photo_click_signature", DBFactory.getInstance().getPhotoList().get(2).getPath());
        ActivityController<PhotoOnlineViewActivity> controller = Robolectric.buildActivity(PhotoOnlineViewActivity.class, intent).setup();
        PhotoOnlineViewActivity viewer = controller.get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.photo_pager)).getCurrentItem());
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }
}
