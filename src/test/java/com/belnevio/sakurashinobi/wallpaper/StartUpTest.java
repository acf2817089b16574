/*
 * Robolectric tests of the start-up path: the splash's first-run copy of the bundled wallpapers,
 * the paged online update, the database shuffle and the package-name check. The update test runs a
 * local HttpServer on the port taken from the update_url resource and answers by request path.
 * This lets UpdatePhotoTask's paging, its stop rule and its saved page index be checked against
 * known replies. Background tasks report back through a completion callback that sets a flag, and
 * waitFor polls that flag while idling the main looper.
 */
package com.belnevio.sakurashinobi.wallpaper;

import static com.belnevio.sakurashinobi.wallpaper.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;

import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.observable.DataFetchObservable;
import com.belnevio.sakurashinobi.wallpaper.protect.Protector;
import com.belnevio.sakurashinobi.wallpaper.task.ShuffleDBTask;
import com.belnevio.sakurashinobi.wallpaper.task.UpdatePhotoTask;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.MainActivity;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.SplashActivity;
import com.belnevio.sakurashinobi.wallpaper.util.FileUtil;
import com.belnevio.sakurashinobi.wallpaper.util.SharedPreferenceFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 1, 3, 4 and 17: the start, the online update, the shuffle and the protection. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = startApp();
    }

    @Test
    public void firstStartCopiesTheBundledWallpapersAndALaterStartSkipsTheCopy() throws Exception {
        // Turning off the anti_bot preference lets the splash go straight to the main screen
        // without the quiz dialog.
        SharedPreferenceFactory.getInstance().putBoolean("anti_bot", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        File wallpapers = new File(app.getFilesDir(), "wallpapers");
        // The first start must leave four bundled files in the folder, four offline photos in the
        // list and the version preference at 3.
        assertEquals(4, wallpapers.list().length);
        assertEquals(4, FileUtil.getInstance(app).getOfflinePhotos().size());
        assertEquals(3, SharedPreferenceFactory.getInstance().getInt("version", 0));
        assertTrue(splash.isFinishing());

        // Emptying the folder makes a skipped copy visible: if the second start copied the files
        // again, the folder would not be empty.
        for (File file : wallpapers.listFiles()) {
            file.delete();
        }
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertEquals(0, wallpapers.list().length);
    }

    @Test
    public void updateReadsPagesUntilOneIsNotJsonAndTheNextRunStartsThere() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // The server must listen on the same port as update_url, so that the task reaches it
        // without any change to the app.
        int port = URI.create(app.getString(R.string.update_url)).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            String body = "not found";
            int status = 404;
            // Pages 1 and 2 answer with pin JSON; every other path gets a plain-text 404 body,
            // which is not JSON and so ends the run.
            if (path.endsWith("/1/pins/")) {
                body = pins("a.png", "2020-05-05", "b.png", "not a date");
                status = 200;
            } else if (path.endsWith("/2/pins/")) {
                body = pins("c.png", "2020-05-06");
                status = 200;
            }
            // The length passed is the string's character count, which equals the byte count here
            // only because the bodies are ASCII.
            exchange.sendResponseHeaders(status, body.length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body.getBytes());
            }
        });
        server.start();
        try {
            int[] notified = {0};
            DataFetchObservable.getInstance().addObserver((o, arg) -> notified[0]++);
            boolean[] done = {false};
            new UpdatePhotoTask(app, () -> done[0] = true).execute();
            waitFor(() -> done[0]);

            // Pages are requested in the order 1, 2, 3; page 3's non-JSON reply stops the paging,
            // and pin_index is left at 3 so the next run resumes there.
            assertEquals(List.of("/feed/1/pins/", "/feed/2/pins/", "/feed/3/pins/"), asked);
            assertEquals(3, SharedPreferenceFactory.getInstance().getInt("pin_index", 0));
            // The observer fires once for the whole run, not once per page.
            assertEquals(1, notified[0]);
            List<Photo> photos = DBFactory.getInstance().getPhotoList();
            // Three photos are stored from a.png, b.png and c.png. For c.png, the 564x url is
            // rewritten to 1200x for the path and to 640x for the thumbnail, and its description
            // becomes the created date. The second entry is dated today because b.png's
            // description is not a date.
            assertEquals(3, photos.size());
            assertEquals("http://127.0.0.1:1/1200x/c.png", photos.get(0).getPath());
            assertEquals("http://127.0.0.1:1/640x/c.png", photos.get(0).getThumbnail());
            assertEquals("2020-05-06", photos.get(0).getCreated());
            assertEquals(today(), photos.get(1).getCreated());

            asked.clear();
            done[0] = false;
            new UpdatePhotoTask(app, () -> done[0] = true).execute();
            waitFor(() -> done[0]);
            // The second run asks only for page 3, the stored index, and adds no photos.
            assertEquals(List.of("/feed/3/pins/"), asked);
            assertEquals(3, DBFactory.getInstance().getPhotoList().size());
        } finally {
            // The observer and the server are removed even when an assertion fails, because the
            // observable singleton and the port outlive the test.
            DataFetchObservable.getInstance().deleteObservers();
            server.stop(0);
        }
    }

    /**
     * Builds a pins reply from name and date pairs: each pair becomes one pin whose description is
     * the date and whose only image is a 564x url ending in the name. For example, ("c.png",
     * "2020-05-06") gives one pin described as 2020-05-06. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String pins(String... nameAndDate) {
        StringBuilder json = new StringBuilder("{\"data\":{\"pins\":[");
        for (int i = 0; i < nameAndDate.length; i += 2) {
            json.append(i > 0 ? "," : "").append("{\"description\":\"").append(nameAndDate[i + 1])
                    .append("\",\"images\":{\"564x\":{\"url\":\"http://127.0.0.1:1/564x/").append(nameAndDate[i]).append("\"}}}");
        }
        return json.append("]}}").toString();
    }

    @Test
    public void shuffleRunsOnlyWhenNoPhotoIsNew() throws Exception {
        // Thirty photos with an old date make it very unlikely that a shuffle leaves the original
        // order unchanged.
        givenOnlinePhotos(30, "2020-01-01");
        List<String> before = paths();
        shuffle();
        List<String> shuffled = paths();
        assertNotEquals(before, shuffled);
        // After sorting, both lists must match, so the shuffle only reorders the photos and
        // neither adds nor drops any.
        assertEquals(new ArrayList<>(before).stream().sorted().toList(), shuffled.stream().sorted().toList());

        // One photo dated today counts as new, so the next shuffle must leave the order as it is.
        givenOnlinePhotos(1, today());
        List<String> withNew = paths();
        shuffle();
        assertEquals(withNew, paths());
    }

    private void shuffle() throws InterruptedException {
        boolean[] done = {false};
        new ShuffleDBTask(app, () -> done[0] = true).execute();
        waitFor(() -> done[0]);
    }

    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (Photo photo : DBFactory.getInstance().getPhotoList()) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    @Test
    public void aRepackagedCopyFinishesTheSplash() {
        // The Protector gets a context that reports a different package name, as a renamed copy of
        // the app would.
        Protector.getInstance().init(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.copy";
            }
        });
        // Only create() runs, because the check is expected to finish the splash at that stage.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(splash.isFinishing());
    }
}
