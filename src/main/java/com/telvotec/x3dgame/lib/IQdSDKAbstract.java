/*
 * The contract between the game and a channel SDK adapter. Login, payment, role reporting, quit
 * handling and lifecycle forwarding must each be supplied by the channel, while the optional
 * queries and hooks fall back to inert defaults. Callers cannot tell an inert default from a real
 * answer.
 */
package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * The channel SDK bridge that PlatformHelper forwards to. A channel implements the abstract calls;
 * the others do nothing, or answer "" or 0, unless the channel overrides them.
 */
public abstract class IQdSDKAbstract {

	/**
	 * This is the only call that receives an Activity.
	 */
	public abstract void _Qdinit(Activity pContext);

	public abstract void _QdopenLogin();

	public abstract void _QdopenYYBLogin(int unityOrVersion);

	public abstract void _Qdlogout(String pExtraInfo);

	/**
	 * Sixteen positional arguments, with runs of neighbouring ints and Strings, so two swapped
	 * arguments still compile.
	 */
	public abstract void _QdopenPay(String chargeId, int productNum, int rechargeNum, int pid, int sid, int roleID,
			String accountID, String accountName, String serverName, String rechargeName, float exchange,
			String roleName, String extrainfo, String extparam1, String extparam2, String extparam3);

	public abstract void _QdsetUserInfo(int pid, int sid, int roleId, String accountID, String accountName,
			String serverName, String roleName, int roleLevel, String rolelevelmtime);

	public abstract void _Qdexit();

	public abstract void _QdonResume();

	public abstract void _QdonPause();

	public abstract void _QdonDestory();

	public abstract void _QdonStart();

	public abstract void _QdonStop();

	public abstract void _QdonRestart();

	public abstract void _QdonNewIntent(Intent intent);

	/**
	 * The parameters are in the same order as Activity.onActivityResult: request code, result
	 * code, data.
	 */
	public abstract void _QdonActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void _QdshowDialog(String pTitle, String pMessage);

	/**
	 * The channel gets a Runnable to call when its quit flow ends; when, or whether, it runs is up
	 * to the implementation.
	 */
	public abstract void _QddoSdkQuit(Runnable callbackFunc);

	public abstract void _QdCallSdkFuncFromLua(String funcNum, String jsonStr, String pExtrainfo);

	public abstract boolean _QdisSdkQuit();

	public abstract void _QdopenUserPanel();

	public void _Qdlogin(String pid, String sid, String uid, Object o) {
	}

	public void _QdSendStatistic(int step, String msg) {
	}

	/**
	 * Without an override, every input gives 0.
	 */
	public int _QdgetLoginState(String platformUserInfo) {
		return 0;
	}

	public String _QdgetError(String errorInfo) {
		return "";
	}

	public String _QdgetChannelId() {
		return "";
	}

	public void _QddoResUpdate(String str) {
	}

	public String _QdgetPlatformAppId() {
		return "";
	}

	public void _QdplayAnimation() {
	}
}
