/*
 * Robolectric tests for MainActivity's device, network and UI helpers and for the DoNetRequest,
 * LogHelper and Unity3DHelper classes they use: network type, device id fallback, battery level,
 * asset reading, HTTP GET results sent to Unity, file logging, opening links, the update dialog
 * and the progress dialog. Network and telephony state is set through Robolectric shadows, and
 * asynchronous work is awaited either by idling the main looper or by draining DoNetRequest's
 * executor before the last Unity message is read.
 */
package com.telvotec.x3dgame.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.daltatec.w4.lejuquickmhzt.GameTestSupport;
import com.daltatec.w4.lejuquickmhzt.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.telvotec.x3dgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Unity3DHelperTest {

    /**
     * A negative type clears the active network (null NetworkInfo) to mean offline; otherwise it
     * installs a connected network of the given type and subtype.
     */
    private static void setNetwork(MainActivity main, int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkChecksFollowTheActiveNetwork() {
        MainActivity main = GameTestSupport.startGame();
        setNetwork(main, ConnectivityManager.TYPE_WIFI, 0);
        // Wi-Fi is reported as "WIFI", a mobile network with the LTE subtype as "4G", and no
        // network as "NONE"; the boolean checks must agree with these strings.
        assertEquals("WIFI", main.CallPlatformFunc("GetNetWorkType", "", ""));
        assertTrue(main.isWifiConnected() && main.isInternetConnected() && !main.is4GConnected());

        setNetwork(main, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", main.CallPlatformFunc("GetNetWorkType", "", ""));
        assertTrue(main.is4GConnected() && main.isInternetConnected() && !main.isWifiConnected());
        assertFalse(main.is3GConnected() || main.is2GConnected());

        setNetwork(main, -1, 0);
        assertEquals("NONE", main.CallPlatformFunc("GetNetWorkType", "", ""));
        assertFalse(main.isInternetConnected() || main.isWifiConnected() || main.is4GConnected());
    }

    @Test
    public void deviceIdFallsBackToAndroidIdWhenTelephonyRefuses() {
        MainActivity main = GameTestSupport.startGame();
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowTelephonyManager tm = shadowOf(main.getSystemService(TelephonyManager.class));
        tm.setDeviceId("865000000000001");
        // Without the phone-state permission the shadow throws on getDeviceId, and getOsType is
        // expected to fall back to the ANDROID_ID seeded above.
        tm.setReadPhoneStatePermission(false);
        assertEquals("a1b2c3", main.getOsType());
        tm.setReadPhoneStatePermission(true);
        assertEquals("865000000000001", main.getOsType());
    }

    @Test
    public void batteryLevelComesFromTheBroadcast() {
        MainActivity main = GameTestSupport.startGame();
        // Level 37 on a scale of 50 is expected to come out as 37 * 100 / 50 = 74 percent; the
        // broadcast is delivered through the main looper, hence the idle before reading.
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(74, main.GetBatteryLevel());
    }

    @Test
    public void assetBytesOrNullWhenMissing() throws Exception {
        MainActivity main = GameTestSupport.startGame();
        // The expected bytes are read from the source tree, relative to the module directory the
        // tests run in, so the asset must be packaged unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/platform/platform.lua")),
                main.readBytesFromAssets("platform/platform.lua"));
        assertNull(main.readBytesFromAssets("platform/missing.lua"));
    }

    /**
     * DoGetRequest works on DoNetRequest's private static sExecutor, reached by reflection;
     * waiting up to 10 s for an empty task submitted after the request relies on that executor
     * running tasks in order on one thread.
     */
    private static String lastResponse(MainActivity main, String url) throws Exception {
        main.DoGetRequest(url);
        Field f = DoNetRequest.class.getDeclaredField("sExecutor");
        f.setAccessible(true);
        ((ExecutorService) f.get(null)).submit(() -> { }).get(10, TimeUnit.SECONDS);
        List<String> messages = GameTestSupport.unityMessages();
        // The response is taken as the latest Unity message, so it must have been posted by the
        // time the empty task completes.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void getRequestSendsTheBodyOrEmptyOnFailure() throws Exception {
        MainActivity main = GameTestSupport.startGame();
        // Port 0 lets the system pick a free loopback port, read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v", exchange -> {
            byte[] body = "ver=2".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("GameMain.DoNetRequest_OnResponse(ver=2)", lastResponse(main, base + "/v"));
            // The server only has a "/v" context, so "/nothing" gets the server's 404, and a
            // failed request is reported to Unity with an empty body.
            assertEquals("GameMain.DoNetRequest_OnResponse()", lastResponse(main, base + "/nothing"));
        } finally {
            server.stop(0);
        }
        int closedPort;
        // Opening and closing a socket yields a port with nothing listening on it, so the request
        // fails to connect and must also produce the empty response.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = s.getLocalPort();
        }
        assertEquals("GameMain.DoNetRequest_OnResponse()", lastResponse(main, "http://127.0.0.1:" + closedPort + "/v"));
    }

    @Test
    public void logLineLandsInTheCacheFile() throws Exception {
        GameTestSupport.startGame();
        LogHelper.i("T", "hello file");
        // LogHelper is expected to append lines in the form "Log(I)[tag] text" to JavaLog.log
        // under Unity3DHelper's sdcard cache path.
        String log = new String(Files.readAllBytes(new File(new File(Unity3DHelper.getSdcardCachePath()), "JavaLog.log").toPath()));
        assertTrue(log.contains("Log(I)[T] hello file"));
    }

    @Test
    public void linksOpenTheBrowser() {
        MainActivity main = GameTestSupport.startGame();
        main.openLink("https://example.org/a");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/a", view.getDataString());

        main.popUpdateAlertView("Update", "New version", "OK", "Later", "https://example.org/b");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog; no activity may be started.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.popUpdateAlertView("Update", "New version", "OK", "Later", "https://example.org/b");
        // A fresh dialog is needed because the first one was dismissed; the positive button opens
        // the dialog's URL in a VIEW intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/b", view.getDataString());
    }

    @Test
    public void progressDialogShowsTurningImageUntilClosed() {
        MainActivity main = GameTestSupport.startGame();
        // The dialog is shown through the main looper, so it is idled before the latest dialog is
        // fetched.
        main.showProgress("loading");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A non-null animation on the waiting image shows the spinner was started along with the
        // dialog.
        assertTrue(dialog.findViewById(R.id.x3dgame_waiting_img).getAnimation() != null);
        main.closeProgress();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
