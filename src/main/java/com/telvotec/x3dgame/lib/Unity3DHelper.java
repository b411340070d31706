package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telvotec.x3dgame.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

/**
 * Device, network, storage and screen facts for the game scripts, plus the browser link, the
 * update alert and the waiting dialog. init must be given the game activity first.
 */
public class Unity3DHelper {

	private static final String TAG = Unity3DHelper.class.getName();
	private static final String CPU_DIR = "/sys/devices/system/cpu/";

	private static Activity sActivity = null;
	private static Dialog sProgressDialog = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	/**
	 * "WIFI", "2G", "3G" or "4G" for the connected active network, "UNKNOWN" for any other
	 * connected network and "NONE" when there is none. The is*Connected checks read this answer.
	 */
	public static String GetNetWorkType() {
		ConnectivityManager cm = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
				return "4G";
			}
		}
		return "UNKNOWN";
	}

	public static boolean isWifiConnected() {
		return "WIFI".equals(GetNetWorkType());
	}

	public static boolean is2GConnected() {
		return "2G".equals(GetNetWorkType());
	}

	public static boolean is3GConnected() {
		return "3G".equals(GetNetWorkType());
	}

	public static boolean is4GConnected() {
		return "4G".equals(GetNetWorkType());
	}

	public static boolean isInternetConnected() {
		return !"NONE".equals(GetNetWorkType());
	}

	/**
	 * The telephony id when the app may read it; from API 29, or without READ_PHONE_STATE, the
	 * platform refuses it and Settings.Secure.ANDROID_ID is returned instead.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			LogHelper.w(TAG, "getDeviceId: " + e.getMessage());
		}
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	public static String getDeviceModelWithManu() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static int getLevel() {
		return BatteryReceiver.getLevel();
	}

	/**
	 * Counts the cpuN entries under /sys/devices/system/cpu, or the processors the runtime
	 * reports when that directory cannot be listed.
	 */
	public static int getNumberOfCPUCores() {
		File[] cpus = new File(CPU_DIR).listFiles();
		if (cpus == null) {
			return Runtime.getRuntime().availableProcessors();
		}
		int cores = 0;
		for (File cpu : cpus) {
			if (cpu.getName().matches("cpu[0-9]+")) {
				cores++;
			}
		}
		return cores;
	}

	/**
	 * The highest cpuinfo_max_freq of all cores in KHz; 0 when none can be read.
	 */
	public static int getCPUMaxFreqKHz() {
		int maxFreq = 0;
		for (int i = 0; i < getNumberOfCPUCores(); i++) {
			File freqFile = new File(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_max_freq");
			try {
				BufferedReader reader = new BufferedReader(new FileReader(freqFile));
				try {
					int freq = Integer.parseInt(reader.readLine().trim());
					if (freq > maxFreq) {
						maxFreq = freq;
					}
				} finally {
					reader.close();
				}
			} catch (Exception e) {
				// This core has no readable cpufreq entry.
			}
		}
		return maxFreq;
	}

	public static long getNativeHeapAllocateSize() {
		return Debug.getNativeHeapAllocatedSize();
	}

	public static long getNativeHeapSize() {
		return Debug.getNativeHeapSize();
	}

	public static long getNativeHeapFreeSize() {
		return Debug.getNativeHeapFreeSize();
	}

	public static String getSdcardRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean checkSDCardUsable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Free bytes on the SD card, 0 when it is not mounted.
	 */
	public static long getSDCardAvailaleSize() {
		if (!checkSDCardUsable()) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	/**
	 * Available system memory in bytes.
	 */
	public static long getVailMemory() {
		ActivityManager am = (ActivityManager) sActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	/**
	 * The whole display, system bars included, in pixels.
	 */
	private static DisplayMetrics getRealMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		sActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm;
	}

	public static float getScreenWidth() {
		return getRealMetrics().widthPixels;
	}

	public static float getScreenHeight() {
		return getRealMetrics().heightPixels;
	}

	/**
	 * The area the app may draw in, from the resources' display metrics, in pixels.
	 */
	public static float getScreenMetricsWidth() {
		return sActivity.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenMetricsHeight() {
		return sActivity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The diagonal of the whole display in inches.
	 */
	public static float getScreenInches() {
		DisplayMetrics dm = getRealMetrics();
		double x = dm.widthPixels / dm.xdpi;
		double y = dm.heightPixels / dm.ydpi;
		return (float) Math.sqrt(x * x + y * y);
	}

	public static int getDPI() {
		return sActivity.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * The first IPv4 address of an interface that is up and not loopback; "" when there is none.
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The hardware address of wlan0 as "aa:bb:cc:dd:ee:ff"; without that interface, what the
	 * WifiManager reports (a fixed placeholder from API 23).
	 */
	public static String getMacAddress() {
		try {
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] mac = wlan != null ? wlan.getHardwareAddress() : null;
			if (mac != null) {
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		WifiManager wm = (WifiManager) sActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The app's external cache directory, or its internal one when there is no external storage,
	 * ending in a separator.
	 */
	public static String getSdcardCachePath() {
		File dir = sActivity.getExternalCacheDir() != null ? sActivity.getExternalCacheDir() : sActivity.getCacheDir();
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Downloads and decodes an image; null when the download or the decoding fails.
	 */
	public static Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decodes an image file; null when it is missing or not an image.
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The bytes of an asset, or null when it cannot be read.
	 */
	public static byte[] readBytesFromAssets(String path) {
		try {
			return readAll(sActivity.getAssets().open(path));
		} catch (IOException e) {
			LogHelper.e(TAG, "readBytesFromAssets " + path + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return baos.toByteArray();
		} finally {
			is.close();
		}
	}

	/**
	 * Hands the url to the system's browser.
	 */
	public static void openLink(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		sActivity.startActivity(intent);
	}

	/**
	 * Must run on the UI thread. The ok button opens url in the browser; cancel only closes.
	 */
	public static void popUpdateAlertView(String title, String message, String okString, String cancelString, final String url) {
		new AlertDialog.Builder(sActivity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(okString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					openLink(url);
				}
			})
			.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
	}

	/**
	 * Shows the turning waiting image until closeProgress; msg is not shown, as the layout holds
	 * only the image. A dialog already open is left as it is.
	 */
	public static void showProgress(String msg) {
		sActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (sProgressDialog != null && sProgressDialog.isShowing()) {
					return;
				}
				sProgressDialog = new Dialog(sActivity, R.style.x3dgame_waiting_dialog);
				sProgressDialog.setContentView(R.layout.x3dgame_waiting_dialog);
				sProgressDialog.setCancelable(false);
				ImageView img = (ImageView) sProgressDialog.findViewById(R.id.x3dgame_waiting_img);
				img.startAnimation(AnimationUtils.loadAnimation(sActivity, R.anim.x3dgame_waiting_anim));
				sProgressDialog.show();
			}
		});
	}

	public static void closeProgress() {
		sActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (sProgressDialog != null) {
					sProgressDialog.dismiss();
					sProgressDialog = null;
				}
			}
		});
	}
}
