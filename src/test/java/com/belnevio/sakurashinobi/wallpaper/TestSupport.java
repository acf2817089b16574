/*
 * Static helpers shared by the Robolectric tests. startApp clears state left over from the
 * previous test and runs Application.onCreate again. The given... methods seed the bundled files
 * or database rows. nextStarted, idle and waitFor step the main looper while background AsyncTask
 * threads run in real time. waitFor gives up after 20 seconds with an AssertionError, so every
 * wait built on it is bounded.
 */
package com.belnevio.sakurashinobi.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.util.CopyDataTask;
import com.belnevio.sakurashinobi.wallpaper.util.FileUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests. The app's singletons outlive a test in Robolectric, so each test
 * starts the App afresh.
 */
public final class TestSupport {

    public static Application startApp() throws Exception {
        // Background tasks of the test before must not reach this test's database.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls every 10 ms until no AsyncTask thread is active and nothing is left in the queue.
        while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
            Thread.sleep(10);
        }
        // Clears FileUtil's static instance, so that getInstance builds a fresh one for the
        // restarted app.
        Field field = FileUtil.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // A click's debounce is lifted by a post that the last test's looper may have dropped.
        field = DebouncingOnClickListener.class.getDeclaredField("enabled");
        field.setAccessible(true);
        field.set(null, true);
        Application app = RuntimeEnvironment.getApplication();
        // Calling onCreate again runs the app's start-up once more on the same Application object.
        app.onCreate();
        return app;
    }

    /** Copies and unpacks the bundled wallpapers as the first start does, then loads the list. */
    public static void givenOfflinePhotos(Application app) throws Exception {
        final boolean[] done = {false};
        new CopyDataTask(app, () -> done[0] = true).execute();
        waitFor(() -> done[0]);
        FileUtil.getInstance(app).loadOfflineList();
    }

    public static void givenOnlinePhotos(int count, String created) {
        for (int i = 0; i < count; i++) {
            // Each path is built from the date and an index, so a count of 2 with 2020-01-01 gives
            // files ending in 2020-01-01_0.png and 2020-01-01_1.png. The urls point at port 1 on
            // the loopback host, where a download cannot connect.
            DBFactory.getInstance().insertPhoto(new Photo().setPath("http://127.0.0.1:1/1200x/" + created + "_" + i + ".png")
                    .setThumbnail("http://127.0.0.1:1/640x/" + created + "_" + i + ".png").setCreated(created));
        }
    }

    public static String today() {
        // Uses the same yyyy-MM-dd form as the created dates the update stores, so tests can
        // compare against it directly.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // Waits until an activity start is recorded, then takes it with getNextStartedActivity, so
        // the next call sees only later starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void idle(long millis) throws InterruptedException {
        // Each step advances the main looper's clock by 100 ms and sleeps 10 ms of real time for
        // background threads; millis is rounded up to whole steps, so idle(150) runs two steps.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
