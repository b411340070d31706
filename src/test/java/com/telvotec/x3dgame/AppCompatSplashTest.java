/*
 * Checks the AppCompat game activity's splash screen and the game jobs it shares with the main
 * activity. Each case starts with the splash singleton reset, no channel SDK and sdkVersion 0. The
 * maintenance cases serve an audit reply and a PNG from a local HTTP server. They then check
 * whether the image was downloaded, cached under the external cache's splashCache folder, or
 * replaced by the bundled splash2 drawable. The last case covers the microphone permission path of
 * the recorder.
 */
package com.telvotec.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltatec.w4.lejuquickmhzt.GameTestSupport;
import com.sun.net.httpserver.HttpServer;
import com.telvotec.x3dgame.lib.PlatformHelper;
import com.telvotec.x3dgame.lib.UnitySplashSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AppCompatSplashTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private final AtomicInteger imageGets = new AtomicInteger();

    @Before
    public void freshSplashAndNoChannelSdk() throws Exception {
        // mInstance and mSdk are static, so without clearing them a splash or SDK from an earlier
        // test would carry over into this one. sdkVersion is reset to 0 for the same reason.
        Field instance = UnitySplashSDK.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field sdk = PlatformHelper.class.getDeclaredField("mSdk");
        sdk.setAccessible(true);
        sdk.set(null, null);
        X3DGameActivity.sdkVersion = 0;
    }

    @After
    public void stopServer() {
        // Only the maintenance cases start a server. Stopping it with delay 0 frees the fixed port
        // for the next case.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Answers the audit on plat_url's port with maintenance and the given image name. */
    private void serveMaintenance(String imageName) throws Exception {
        // An 8×4 black RGB image encoded as PNG gives the download a real, decodable body.
        BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The audit reply sets in_maintain to 1 and points image downloads back at this same
        // server. The name is inserted raw, so a case can pass a name containing path parts.
        byte[] audit = ("{\"in_maintain\":1,\"image_url\":\"http://127.0.0.1:18731/img/\",\"image_name\":\""
                + imageName + "\"}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18731), 0);
        server.createContext("/api/api_audit.php", exchange -> {
            exchange.sendResponseHeaders(200, audit.length);
            exchange.getResponseBody().write(audit);
            exchange.close();
        });
        // The image path is the base URL plus the app's package and then the image name. Each hit
        // is counted so that caching can be checked.
        server.createContext("/img/com.daltatec.w4.lejuquickmhzt/", exchange -> {
            imageGets.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
    }

    private static X3DGameAppCompatActivity start() {
        return Robolectric.buildActivity(X3DGameAppCompatActivity.class).setup().get();
    }

    private static ImageView splashOf(X3DGameAppCompatActivity activity) {
        // The splash is the first child of the Unity player's view, and hideSplash removes it.
        return (ImageView) activity.getUnityPlayer().getChildAt(0);
    }

    @Test
    public void startsWithTheBundledSplashAndOffersTheGameJobs() {
        X3DGameAppCompatActivity activity = start();
        // The activity must set a translucent status bar. The bitwise AND tests that one flag
        // alone.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertEquals(R.drawable.splash2, shadowOf(splashOf(activity).getDrawable()).getCreatedFromResId());
        activity.hideSplash();
        assertEquals(0, activity.getUnityPlayer().getChildCount());

        // SetDefaultLigt is answered here too, with yes for lowl 1 and defaultl 2.
        assertEquals("yes", activity.CallPlatformFunc("SetDefaultLigt", "{\"lowl\":1,\"defaultl\":2}", ""));
        activity.exitDialog();
        // The exit dialog's OK button sends QuitGame to Unity and relaunches the activity with a
        // true quitGame extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.cd_submit).performClick();
        assertTrue(GameTestSupport.unityMessages().contains("GameMain.QuitGame(quit)"));
        Intent quit = shadowOf(activity).getNextStartedActivity();
        assertTrue(quit.getBooleanExtra("quitGame", false));
    }

    @Test
    public void maintenanceImageIsFetchedOnceThenReadFromTheCache() throws Exception {
        serveMaintenance("m.png");
        X3DGameAppCompatActivity first = start();
        // The first start downloads the image once and writes it under splashCache. The splash
        // then shows a drawable not built from splash2.
        assertEquals(1, imageGets.get());
        assertTrue(new File(first.getExternalCacheDir(), "splashCache/m.png").isFile());
        assertNotEquals(R.drawable.splash2, shadowOf(splashOf(first).getDrawable()).getCreatedFromResId());
        first.hideSplash();

        // A second start finds the cached file, so the download count stays at 1 and the cached
        // image is shown.
        X3DGameAppCompatActivity second = start();
        assertEquals(1, imageGets.get());
        assertNotEquals(R.drawable.splash2, shadowOf(splashOf(second).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedImageDownloadShowsTheBundledSplashAndCachesNothing() throws Exception {
        serveMaintenance("gone.png");
        // With the image context removed, the server answers image requests with 404. The activity
        // falls back to splash2 and must leave no file in the cache.
        server.removeContext("/img/com.daltatec.w4.lejuquickmhzt/");
        X3DGameAppCompatActivity activity = start();
        assertEquals(R.drawable.splash2, shadowOf(splashOf(activity).getDrawable()).getCreatedFromResId());
        assertFalse(new File(activity.getExternalCacheDir(), "splashCache/gone.png").exists());
    }

    @Test
    public void anImageNameOutsideTheCacheGetsTheBundledSplash() throws Exception {
        // A name containing ../ would resolve outside splashCache. No download is made, and
        // splash2 is shown.
        serveMaintenance("../x.png");
        X3DGameAppCompatActivity activity = start();
        assertEquals(0, imageGets.get());
        assertEquals(R.drawable.splash2, shadowOf(splashOf(activity).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startRecordAsksForTheMicrophoneAndTheGrantRecords() throws Exception {
        X3DGameAppCompatActivity activity = start();
        String path = tmp.getRoot().getAbsolutePath();
        activity.startRecord(path);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        // Empty arrays, which Android passes when a permission request is cancelled, must be
        // handled without error or recording.
        activity.onRequestPermissionsResult(102, new String[0], new int[0]);

        // Request code 102 with a grant starts recording into the given path. stopRecord then
        // leaves a record/local folder and tells Unity the recording finished, under a name
        // starting record_android_.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(102, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.stopRecord();
        assertTrue(new File(path, "record/local").isDirectory());
        assertTrue(GameTestSupport.unityMessages().stream()
                .anyMatch(m -> m.startsWith("GameMain.SoundRecorderHelper_OnRecordFinish(record_android_")));
    }
}
