package com.telvotec.x3dgame;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the game's local notifications. From API 26 it runs in the foreground with an ongoing
 * notification of its own. Each scheduled notification is a message on the main looper whose
 * "what" is the notification's idx, so unscheduling removes the messages of that idx.
 */
public class PushService extends Service {

	private static final String SERVICE_CHANNEL_ID = "x3dgame_push_service";
	private static final String NOTIFY_CHANNEL_ID = "x3dgame_push";
	// The scheduled notifications use their idx as id; the game's indices are small.
	private static final int FOREGROUND_ID = Integer.MAX_VALUE;

	public class LocalBinder extends Binder {
		public PushService getService() {
			return PushService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	// obj holds {title, msg}, arg1 the period in seconds (0 for once).
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			String[] texts = (String[]) m.obj;
			showNotification(m.what, texts[0], texts[1]);
			if (m.arg1 > 0) {
				sendMessageDelayed(obtainMessage(m.what, m.arg1, 0, texts), m.arg1 * 1000L);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(SERVICE_CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
			nm.createNotificationChannel(new NotificationChannel(NOTIFY_CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			startForeground(FOREGROUND_ID, new NotificationCompat.Builder(this, SERVICE_CHANNEL_ID)
					.setSmallIcon(R.drawable.app_icon)
					.setContentTitle(getString(R.string.app_name))
					.setOngoing(true)
					.build());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Shows notification idx after delay seconds, then every period seconds when period is above
	 * 0. A new schedule for an idx replaces the earlier one.
	 */
	public void scheduleNotification(int idx, int delay, String title, String msg, int period) {
		mHandler.removeMessages(idx);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(idx, period, 0, new String[]{title, msg}),
				delay * 1000L);
	}

	public void unscheduleNotification(int idx) {
		mHandler.removeMessages(idx);
	}

	public void unscheduleAllNotifications() {
		mHandler.removeCallbacksAndMessages(null);
	}

	private void showNotification(int idx, String title, String msg) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(idx, new NotificationCompat.Builder(this, NOTIFY_CHANNEL_ID)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(title)
				.setContentText(msg)
				.build());
	}
}
