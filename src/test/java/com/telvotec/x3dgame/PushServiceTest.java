/*
 * Checks the scheduling of local notifications through the push service. The service is created
 * per test, and its binder is registered with the application shadow so that the game activity's
 * bind receives it. Scheduled notifications are posted after their delay, repeat at their interval
 * when one is given, and stop once unscheduled. Calls made before the service is both connected
 * and ready are held and delivered later.
 */
package com.telvotec.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import com.daltatec.w4.lejuquickmhzt.GameTestSupport;
import com.daltatec.w4.lejuquickmhzt.MainActivity;
import com.telvotec.x3dgame.lib.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName name = new ComponentName(app, PushService.class);
    private final PushService service = Robolectric.buildService(PushService.class).create().get();
    private final IBinder binder = service.onBind(null);
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    private final ShadowNotificationManager nm = shadowOf(manager);

    @Before
    public void clearHelper() throws Exception {
        // sPending is a static list of waiting calls. Clearing it stops calls queued in one test
        // from being posted in another.
        Field f = NotificationHelper.class.getDeclaredField("sPending");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String posted(int idx) {
        Notification n = nm.getNotification(idx);
        // Title and text joined by a slash, or null when no notification with that id is posted.
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE) + "/" + n.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void scheduledNotificationsArePostedRepeatedAndUnscheduled() {
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        MainActivity main = GameTestSupport.startGame();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The arguments are id, delay in seconds, title, text and repeat interval, where 0 means
        // post once. Boss and Gift first post at 10 s and then every 30 s.
        main.scheduleNotification(1, 60, "Energy", "full", 0);
        main.scheduleNotification(2, 10, "Boss", "soon", 30);
        main.scheduleNotification(3, 10, "Gift", "ready", 30);
        // At 59 s only the 10 s notifications are up. Energy appears at 60 s.
        idle(59);
        assertNull(posted(1));
        assertEquals("Boss/soon", posted(2));
        idle(1);
        assertEquals("Energy/full", posted(1));
        // cancelAll clears what is shown, so a notification seen afterwards was posted again.
        // After clearing at 60 s, Boss is back by 90 s from its repeat at 70 s, while the one-shot
        // Energy stays gone.
        manager.cancelAll();
        idle(30);
        assertEquals("Boss/soon", posted(2));
        assertNull(posted(1));

        // Unscheduling id 2 stops its repeat due at 100 s, while Gift still repeats then.
        // unscheduleAllNotifications then stops the rest, so nothing appears within the next 60 s.
        main.unscheduleNotification(2);
        manager.cancelAll();
        idle(30);
        assertNull(posted(2));
        assertEquals("Gift/ready", posted(3));
        main.unscheduleAllNotifications();
        manager.cancelAll();
        idle(60);
        assertNull(posted(3));
    }

    @Test
    public void callsBeforeTheServiceConnectsAreDeliveredWhenReady() {
        MainActivity main = GameTestSupport.startGame();
        main.scheduleNotification(4, 5, "Arena", "open", 0);
        // Connecting alone does not deliver the held call. It waits for
        // readyForNotificationService, and its 5 s delay runs from there.
        X3DGameActivity.mPushServiceConnection.onServiceConnected(name, binder);
        idle(10);
        assertNull(posted(4));
        main.readyForNotificationService();
        idle(5);
        assertEquals("Arena/open", posted(4));

        // After a disconnect, new calls are held again. They are delivered only after both a
        // reconnect and another ready call.
        X3DGameActivity.mPushServiceConnection.onServiceDisconnected(name);
        main.scheduleNotification(6, 5, "Mine", "full", 0);
        idle(5);
        assertNull(posted(6));
        X3DGameActivity.mPushServiceConnection.onServiceConnected(name, binder);
        main.readyForNotificationService();
        idle(5);
        assertEquals("Mine/full", posted(6));
    }
}
