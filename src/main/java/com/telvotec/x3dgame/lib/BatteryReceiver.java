package com.telvotec.x3dgame.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Registered for ACTION_BATTERY_CHANGED; keeps the battery percentage that
 * Unity3DHelper.getLevel returns (0 until the first broadcast).
 */
public class BatteryReceiver extends BroadcastReceiver {

	private static int level = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (rawLevel >= 0 && scale > 0) {
			level = rawLevel * 100 / scale;
		}
	}

	public static int getLevel() {
		return level;
	}
}
