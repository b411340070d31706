package com.telvotec.x3dgame.lib;

import android.content.ComponentName;
import android.os.IBinder;

import com.telvotec.x3dgame.PushService;

import java.util.ArrayList;

/**
 * The game's local notifications go to PushService through the binder the activity's connection
 * hands over. Calls made while there is no service are kept, in order, and handed on at
 * readyForNotificationService once the service is there.
 */
public class NotificationHelper {

	private static PushService sService = null;
	private static final ArrayList<Runnable> sPending = new ArrayList<Runnable>();

	/**
	 * A null binder, as from onServiceDisconnected, drops the service.
	 */
	public static synchronized void setNotificationService(ComponentName name, IBinder service) {
		sService = (service == null) ? null : ((PushService.LocalBinder) service).getService();
	}

	/**
	 * The activities pass the name of the game's process. The service posts whether or not the
	 * game is in front, so the name is not needed.
	 */
	public static void setForgroundProcName(String name) {
	}

	public static void scheduleNotification(final int idx, final int delay, final String title, final String msg, final int period) {
		call(new Runnable() {
			public void run() {
				sService.scheduleNotification(idx, delay, title, msg, period);
			}
		});
	}

	public static void unscheduleNotification(final int idx) {
		call(new Runnable() {
			public void run() {
				sService.unscheduleNotification(idx);
			}
		});
	}

	public static void unscheduleAllNotifications() {
		call(new Runnable() {
			public void run() {
				sService.unscheduleAllNotifications();
			}
		});
	}

	/**
	 * Hands the kept calls to the service. Without a service they stay kept.
	 */
	public static synchronized void readyForNotificationService() {
		if (sService == null) {
			return;
		}
		for (Runnable r : sPending) {
			r.run();
		}
		sPending.clear();
	}

	public static synchronized void unbindService() {
		sService = null;
	}

	private static synchronized void call(Runnable r) {
		// Behind kept calls a call waits too, so the service gets them in order.
		if (sService != null && sPending.isEmpty()) {
			r.run();
		} else {
			sPending.add(r);
		}
	}
}
