package com.telvotec.x3dgame.lib;

import android.content.ComponentName;
import android.os.IBinder;

// SKELETON: only enough to compile; the full helper is issue 6's.
public class NotificationHelper {
	public static void setNotificationService(ComponentName name, IBinder service) { }
	public static void setForgroundProcName(String name) { }
	public static void scheduleNotification(int idx, int delay, String title, String msg, int period) { }
	public static void unscheduleNotification(int idx) { }
	public static void unscheduleAllNotifications() { }
	public static void readyForNotificationService() { }
	public static void unbindService() { }
}
