/*
 * Drives the app from its launcher intent for a manual run, printing what each screen shows
 * instead of asserting. start() chains the helpers: launch() resolves the launcher activity and
 * starts the splash, openMain() takes the intent the splash fires and builds the main activity
 * from it, and show() pages through every tab and prints its photo count. The first pass answers
 * the anti-bot dialog and waits until the database holds photos. The second pass starts on that
 * stored state, then draws the decor view into a PNG. Every wait relies on TestSupport idling the
 * main looper while background work finishes, and gives up after 20 seconds.
 */
package com.belnevio.sakurashinobi.wallpaper;

import static com.belnevio.sakurashinobi.wallpaper.TestSupport.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.MainActivity;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, from the launcher as a user does, twice: the first
 * launch answers the anti-bot question, the second comes after the feed's photos are in. It prints
 * what each main screen shows and draws the second one to target/main-screen.png. Run it with the
 * pin feed stand-in running (README); the test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("== first launch");
        SplashActivity splash = launch();
        // The quiz dialog arrives as a fragment tagged antibot, possibly after background work, so
        // the test polls for it instead of reading it at once.
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("antibot") != null);
        AlertDialog quiz = (AlertDialog) ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("antibot")).getDialog();
        System.out.println("question: " + ((TextView) quiz.findViewById(android.R.id.message)).getText());
        EditText answer = quiz.findViewById(android.R.id.input);
        // The answer is fixed at 7; if the splash does not accept it and move on, openMain's wait
        // for a started activity times out after 20 seconds.
        answer.setText("7");
        System.out.println("answered: 7");
        quiz.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainActivity main = openMain(splash);
        show(main);
        // Waits, up to 20 seconds, until the feed download has stored at least one photo in the
        // database.
        waitFor(() -> DBFactory.getInstance().getPhotoList().size() > 0);
        System.out.println("feed photos stored: " + DBFactory.getInstance().getPhotoList().size());
        main.finish();

        System.out.println("== second launch");
        MainActivity again = openMain(launch());
        show(again);
        // Three seconds of idling give the images time to load before the screen is drawn.
        idle(3000);
        View root = again.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the configured screen
        // qualifiers; the native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private SplashActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // Prints which activity the manifest marks as the launcher entry, by its short class name.
        System.out.println("launcher: " + intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private MainActivity openMain(SplashActivity splash) throws Exception {
        Intent next = nextStarted(splash);
        // visible() attaches the window so that views are measured and laid out, which both the
        // pager pages and the later draw need.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle(1000);
        return main;
    }

    private void show(MainActivity main) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();
        System.out.println("tab bar: " + (main.findViewById(R.id.tab_bar).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        for (int i = 0; i < adapter.getCount(); i++) {
            pager.setCurrentItem(i);
            idle(500);
            // After the half-second idle, the page's list has had time to bind, and its adapter
            // count is the number printed for that tab.
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.lv_photo);
            System.out.println("tab " + adapter.getPageTitle(i) + ": " + list.getAdapter().getItemCount() + " photos");
        }
        // Returns to the first tab, so the second launch's picture is taken on that tab.
        pager.setCurrentItem(0);
        System.out.println(((TextView) main.findViewById(R.id.tv_version)).getText());
    }
}
