/*
 * Robolectric tests that start the game through GameTestSupport.startGame and check MainActivity's
 * device helpers: screen brightness through CallPlatformFunc, the clipboard, voice recording and
 * playback, location updates, notch queries, file and cache helpers, meta-data and the package
 * name. Each test starts its own game and reads the results back from Robolectric shadows, system
 * settings or the messages GameTestSupport.unityMessages collected for Unity.
 */
package com.telvotec.x3dgame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;

import com.daltatec.w4.lejuquickmhzt.GameTestSupport;
import com.daltatec.w4.lejuquickmhzt.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExistingHelpersTest {

    /**
     * Builds a path under the app's cache directory without creating it, so each test either
     * creates it itself or leaves that to the code under test.
     */
    private static File tempDir(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    @Test
    public void brightnessIsDimmedAndRestored() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Seeds a known system brightness of 150 so the later ResetLight assertions have a fixed
        // value to return to.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 150);
        MainActivity main = GameTestSupport.startGame();
        main.CallPlatformFunc("SetLight", "80", "");
        // With the argument "80" the dimmed level is expected to be 30 on both sides: the window
        // takes it as a 0–1 fraction (30/255 ≈ 0.1176) and the system setting as the raw 0–255
        // value.
        assertEquals(30 / 255f, main.getWindow().getAttributes().screenBrightness, 1e-6);
        assertEquals(30, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        // ResetLight is expected to go back to the 150 seeded above, so the level in force before
        // SetLight must have been kept.
        main.CallPlatformFunc("ResetLight", "", "");
        assertEquals(150 / 255f, main.getWindow().getAttributes().screenBrightness, 1e-6);
        assertEquals(150, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        // The method name is spelled as the game calls it; the "defaultl" value of 120 becomes the
        // level ResetLight restores from now on, in place of 150, while "lowl" is not checked
        // here.
        main.CallPlatformFunc("SetDefaultLigt", "{\"lowl\":160,\"defaultl\":120}", "");
        main.CallPlatformFunc("ResetLight", "", "");
        assertEquals(120 / 255f, main.getWindow().getAttributes().screenBrightness, 1e-6);
        assertEquals(120, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));

        // Without the write-settings grant the system value is left alone (a device would throw).
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 90);
        main.CallPlatformFunc("ResetLight", "", "");
        assertEquals(90, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void clipboardGivesTheCopiedTextBack() {
        MainActivity main = GameTestSupport.startGame();
        // An empty clipboard yields null and a toast; the toast text is compared exactly, so
        // editing that string breaks this test.
        assertNull(main.getTextFormClipBoard());
        assertEquals("剪贴板为空", ShadowToast.getTextOfLatestToast());
        main.copyToClipBoard("room 42");
        assertEquals("room 42", main.getTextFormClipBoard());
    }

    @Test
    public void voiceIsRecordedPlayedAndStopped() {
        MainActivity main = GameTestSupport.startGame();
        String path = tempDir("voice").getAbsolutePath();
        // The recording is finished by stopRecord alone, and its result is announced to Unity as
        // the latest message.
        main.startRecord(path);
        main.stopRecord();
        List<String> msgs = GameTestSupport.unityMessages();
        String last = msgs.get(msgs.size() - 1);
        // The message carries the file name and a number after '@', e.g.
        // "GameMain.SoundRecorderHelper_OnRecordFinish(record_android_12.amr@3)".
        assertTrue(last, last.matches("GameMain\\.SoundRecorderHelper_OnRecordFinish\\(record_android_\\d+\\.amr@\\d+\\)"));
        // For that example this cuts out "record_android_12.amr", the text between '(' and '@'.
        String name = last.substring(last.indexOf('(') + 1, last.indexOf('@'));
        // Recordings are expected to land in a "record/local" folder that startRecord creates
        // under the given path.
        String dir = path + "/record/local";
        assertTrue(new File(dir).isDirectory());

        // ShadowMediaPlayer only plays data sources it has media info for; this registers the
        // recorded file with a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/" + name), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the MediaPlayer that playRecord builds internally; a
        // one-element array is used because a lambda can only assign into effectively final
        // holders.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        main.playRecord(name, dir);
        assertTrue(player[0].isPlaying());
        main.endRecord();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player[0]).getState());
    }

    @Test
    public void locationIsFollowedUntilStopped() {
        // The fine-location grant has to exist before startGame so startUpdatingLocation is able
        // to register for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = GameTestSupport.startGame();
        LocationManager lm = main.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main.startUpdatingLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(lm).simulateLocation(fix);
        // Simulated fixes reach listeners through the main looper, so it is idled before reading
        // the coordinates.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.23, main.getLatitude(), 1e-9);
        assertEquals(121.47, main.getLongitude(), 1e-9);
        // A new fix is expected to raise the pending-update flag, which the game clears itself via
        // setPendingUpdate.
        assertTrue(main.isPendingUpdate());
        main.setPendingUpdate(false);
        assertFalse(main.isPendingUpdate());
        main.stopUpdatingLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping is expected both to reset the latitude to 0 and to unregister every listener
        // from the LocationManager.
        assertEquals(0, main.getLatitude(), 0);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // Expects 110574 m, within 1 m, between the two given points, which pins the distance
        // formula and its earth model.
        assertEquals(110574, main.calcGPSDistance(0f, 0f, 1f, 0f), 1);
    }

    @Test
    public void notchIsAbsentOnAPlainScreen() {
        MainActivity main = GameTestSupport.startGame();
        // Robolectric's default display has no cutout, so the string answers are "false" and a
        // size of "0".
        assertEquals("false", main.CallPlatformFunc("IsNotchScreen", "", ""));
        assertEquals("0", main.CallPlatformFunc("GetNotchSize", "", ""));
    }

    @Test
    public void filesMetaDataAndPackage() throws Exception {
        MainActivity main = GameTestSupport.startGame();
        File dir = tempDir("assets");
        new File(dir, "sub").mkdirs();
        File file = new File(dir, "sub/a.bin");
        assertTrue(file.createNewFile());
        assertTrue(main.IsFileExist(file.getPath()));
        // clearCache returns 0 after deleting the directory together with its nested file.
        assertEquals(0, main.clearCache(dir.getPath()));
        assertFalse(dir.exists());
        assertFalse(main.IsFileExist(file.getPath()));
        // A second call on the now missing directory returns 1 instead of succeeding.
        assertEquals(1, main.clearCache(dir.getPath()));
        // These values come from the app manifest's meta-data; the integer channel type is
        // expected back as the string "4".
        assertEquals("lejuquickmhzt", main.getMetaData("product_code"));
        assertEquals("4", main.getMetaData("lejuxiaomi.channel_type"));
        assertEquals("com.daltatec.w4.lejuquickmhzt", main.getPkgName());
    }
}
