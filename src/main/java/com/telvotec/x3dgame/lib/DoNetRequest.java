package com.telvotec.x3dgame.lib;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP GET for the game scripts. Requests run one after another on a background thread, and each
 * ends in GameMain.DoNetRequest_OnResponse: the body as UTF-8 text, or "" when the request fails
 * (no connection, an error status, a bad url).
 */
public class DoNetRequest {

	private static final String TAG = DoNetRequest.class.getName();
	private static ExecutorService sExecutor = null;

	public static void init(Context context) {
		if (sExecutor == null) {
			sExecutor = Executors.newSingleThreadExecutor();
		}
	}

	public static void DoGetRequest(final String url) {
		sExecutor.execute(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("GameMain", "DoNetRequest_OnResponse", get(url));
			}
		});
	}

	private static String get(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			byte[] body = Unity3DHelper.readAll(conn.getInputStream());
			conn.disconnect();
			return new String(body, "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "DoGetRequest " + url + ": " + e);
			return "";
		}
	}
}
