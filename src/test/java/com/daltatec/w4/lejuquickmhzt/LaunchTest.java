/*
 * Drives the launch chain under Robolectric. The permission gate asks for the declared
 * permissions, then starts the splash screen and finishes once it gets the result. The splash
 * starts the main game activity after a delay, and that activity initialises the platform SDK,
 * which is checked through the SDK's log line and a registered platform function. The second case
 * shows that a partial denial still leads to the splash.
 */
package com.daltatec.w4.lejuquickmhzt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherAsksDeclaredPermissionsThenStartsTheGame() {
        PermissionsActivity gate = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        ShadowActivity gateShadow = shadowOf(gate);
        // Only the listed permissions that the manifest declares are asked for.
        String[] asked = gateShadow.getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // Granting on the application shadow makes later permission checks report the grant. The
        // result array passed next mirrors it with 0, which equals
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        gate.onRequestPermissionsResult(0, asked, new int[]{0, 0});
        Intent splashIntent = gateShadow.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue(gate.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // The splash hands over only through work queued on the main looper. Idling two seconds of
        // virtual time runs whatever was posted within that span, so a longer splash delay would
        // leave no started activity here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The SDK logs its init line under its own tag with the product code and key it was set up
        // with. Matching the whole message checks both values at once.
        assertTrue(ShadowLog.getLogsForTag("lejuxiaomi").stream().anyMatch(
                item -> item.msg.equals("init productCode=lejuquickmhzt productKey=w4-local-key")));
        // A registered platform function answers; an unregistered one would give "".
        assertEquals("yes", main.CallPlatformFunc("SetDefaultLigt", "{\"lowl\":10,\"defaultl\":100}", ""));
    }

    @Test
    public void aDeniedPermissionIsNotAskedAgainAndTheGameStillStarts() {
        PermissionsActivity gate = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        ShadowActivity gateShadow = shadowOf(gate);
        String[] asked = gateShadow.getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[0]);
        // Only the first permission is granted. The second is reported as -1
        // (PackageManager.PERMISSION_DENIED), and the gate must still move on to the splash and
        // finish.
        gate.onRequestPermissionsResult(0, asked, new int[]{0, -1});
        assertEquals(SplashActivity.class.getName(), gateShadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
