package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

// SKELETON: only enough to compile; the full helper is issue 4's.
public class Unity3DHelper {
	private static Activity sActivity = null;

	public static void init(Activity activity) { sActivity = activity; }
	public static String GetNetWorkType() { return ""; }
	public static String getDeviceId(Context context) { return ""; }
	public static String getDeviceModelWithManu() { return ""; }
	public static int getLevel() { return BatteryReceiver.getLevel(); }
	public static void popUpdateAlertView(String title, String message, String okString, String cancelString, String url) { }
	public static int getNumberOfCPUCores() { return 0; }
	public static int getCPUMaxFreqKHz() { return 0; }
	public static long getNativeHeapAllocateSize() { return 0; }
	public static long getNativeHeapSize() { return 0; }
	public static long getNativeHeapFreeSize() { return 0; }
	public static String getSdcardRootPath() { return ""; }
	public static byte[] readBytesFromAssets(String path) { return null; }
	public static long getSDCardAvailaleSize() { return 0; }
	public static boolean checkSDCardUsable() { return false; }
	public static long getVailMemory() { return 0; }
	public static float getScreenWidth() { return 0; }
	public static float getScreenHeight() { return 0; }
	public static float getScreenMetricsWidth() { return 0; }
	public static float getScreenMetricsHeight() { return 0; }
	public static float getScreenInches() { return 0; }
	public static int getDPI() { return 0; }
	public static String getLocalIpAddress() { return ""; }
	public static String getMacAddress() { return ""; }
	public static void openLink(String url) { }
	public static boolean isWifiConnected() { return false; }
	public static boolean is3GConnected() { return false; }
	public static boolean is2GConnected() { return false; }
	public static boolean is4GConnected() { return false; }
	public static boolean isInternetConnected() { return false; }
	public static String getSdkVersion() { return ""; }
	public static String getAndroidVersion() { return ""; }
	public static void showProgress(String msg) { }
	public static void closeProgress() { }
	public static String getSdcardCachePath() {
		File dir = sActivity.getExternalCacheDir() != null ? sActivity.getExternalCacheDir() : sActivity.getCacheDir();
		return dir.getAbsolutePath() + File.separator;
	}
	public static Bitmap getHttpBitmap(String url) { return null; }
	public static Bitmap getLoacalBitmap(String path) { return null; }
}
