package com.qk.plugin.qkfx;

import android.app.Activity;
import android.util.Log;

import com.lejuxiaomi.entity.GameRoleInfo;
import com.lejuxiaomi.plugin.Plugin;

/**
 * Registered under PluginNode.SET_GAME_ROLE. The SDK calls it for each role report with
 * (Activity, GameRoleInfo, Boolean barred); a barred role gets the AlertDialog, which only
 * closes by exiting the game.
 */
public class SetGameRolePlugin implements Plugin {

	@Override
	public void callPlugin(Object... params) {
		Activity activity = (Activity) params[0];
		GameRoleInfo roleInfo = (GameRoleInfo) params[1];
		boolean barred = (Boolean) params[2];
		Log.d(Manager.TAG, "setGameRole " + roleInfo.getGameRoleID() + " barred=" + barred);
		if (barred) {
			new AlertDialog(activity).show();
		}
	}
}
