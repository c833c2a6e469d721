/*
 * Tests the download, install, image and app-launch bridge methods against a local HTTP server
 * started before each test. The server returns an APK, a small PNG or a text file by path, and 404
 * for anything else. Play.serveDownloads plays the download service, and results are read from the
 * shadowed DownloadManager requests, the started activities and the emitted script events.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Bridge.events;
import static org.cocos2dx.javascript.Bridge.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Expected both on the download request and on the install intent.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private HttpServer server;
    private String url;

    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 PNG built in memory; its size is checked again on the saved JPEG.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Served as the APK. The update test expects the app's own package name to be read from
        // it, so the file must exist before the tests run.
        byte[] apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
        // Port 0 lets the system choose a free port, which is read back to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/app.apk") ? apk : path.equals("/img.png") ? png.toByteArray()
                    : path.equals("/note.txt") ? "not an apk".getBytes() : null;
            // A length of -1 sends no body for a 404, and the body is written only when there is
            // one.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Launching after the server is up means each test starts with a running activity.
        Play.launch();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Request ids start at 0 in each test, so the first download is request(0).
     */
    private static ShadowDownloadManager.ShadowRequest request(long id) {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
    }

    /**
     * Serves pending downloads, then idles the main looper so the broadcast receiver and whatever
     * it posts have run. Activities are not served, so started intents stay queued for the test to
     * read.
     */
    private static void complete() throws Exception {
        Play.serveDownloads();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateDownloadsTheApkThenStartsItsInstallAndReportsItsPackage() throws Exception {
        AppActivity.downLoadNewVesion(url + "/app.apk", "abc");
        // The update lands at Download/<name>.apk with the APK MIME type; "abc" gives abc.apk.
        assertTrue(request(0).getDestination().getPath().endsWith("/Download/abc.apk"));
        assertEquals(APK_TYPE, request(0).getMimeType());

        complete();
        // complete served no activities, so the install intent is still in the queue here.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertNotNull(install.getData());
        // The package name read from the downloaded APK is reported exactly once.
        assertEquals(Collections.singletonList(named("apkDownloadFinished", "com.diandianquwei.ask")),
                events("apkDownloadFinished"));
    }

    @Test
    public void aFailedUpdateStartsNoInstallAndReportsNothing() throws Exception {
        // A 404 marks the request failed. The broadcast still arrives, but no install starts and
        // nothing is emitted.
        AppActivity.downLoadNewVesion(url + "/missing.apk", "abc");
        complete();
        assertEquals(DownloadManager.STATUS_FAILED, request(0).getStatus());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(events("apkDownloadFinished").isEmpty());
    }

    @Test
    public void apkDownloadIsNamedByMd5AndPathAndAFileThatIsNotAnApkGivesTheNameNull() throws Exception {
        // The file name joins the md5 and the path suffix, so "md5" and "_v2" give md5_v2.apk; the
        // last argument becomes the request title.
        AppActivity.downloadApk(url + "/note.txt", "md5", "_v2", "Game");
        assertTrue(request(0).getDestination().getPath().endsWith("/Download/md5_v2.apk"));
        assertEquals("Game", request(0).getTitle());

        complete();
        // A text file cannot be read as a package, yet the event still fires, with the string null
        // as the name.
        assertEquals(Collections.singletonList(named("apkDownloadFinished", "null")), events("apkDownloadFinished"));
    }

    @Test
    public void imageIsSavedAsJpegAndAFailingUrlLeavesNoImage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "img.jpg");
        // The assertions follow the call directly, so the image must be written before downLoadImg
        // returns.
        AppActivity.downLoadImg(url + "/img.png", image.getPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes only the dimensions, without loading the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        assertEquals(3, bounds.outWidth);
        assertEquals(2, bounds.outHeight);
        byte[] jpeg = Files.readAllBytes(image.toPath());
        // The first two bytes must be the JPEG start marker, so the PNG was re-encoded rather than
        // copied.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.jpg");
        AppActivity.downLoadImg(url + "/missing.png", missing.getPath());
        // A 404 leaves no image; length() is 0 for a file that does not exist.
        assertEquals(0, missing.length());
    }

    @Test
    public void startAppLaunchesAnInstalledAppOnly() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        // Registers an activity with a main launcher filter, which is what makes the package
        // launchable here.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        assertTrue(AppActivity.startAPP("com.example.game"));
        assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        // A package that is not installed gives false.
        assertFalse(AppActivity.startAPP("com.example.absent"));
    }
}
