/*
 * Shows a splash image over the Unity player view while the game starts. onCreate records the
 * activity and its UnityPlayer. It then asks a server whether a custom splash applies, with the
 * server's base URL read from the bundled platform/platform.lua asset, and stores the reply in
 * static fields. onShowSplash builds an ImageView from those fields, using a cached file, a fresh
 * download or the bundled drawable, and adds it to the player. onHideSplash removes it on the UI
 * thread. onCreate must run first, since the other methods read the activity and player it sets.
 */
package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;
import com.telvotec.x3dgame.R;
import com.telvotec.x3dgame.X3DGameActivity;
import com.telvotec.x3dgame.X3DGameAppCompatActivity;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitySplashSDK {

	private static String TAG = UnitySplashSDK.class.getName();
	private static Activity mActivity = null;
	private ImageView bgView = null;
	private UnityPlayer mUnityPlayer = null;

	private static UnitySplashSDK mInstance = null;
	/**
	 * Only 1 selects the custom splash; a null reply or a reply without both image fields sets it
	 * back to 0.
	 */
	private static int in_maintain = 0;
	private static String image_url = "";
	private static String image_name = "";

	public static UnitySplashSDK getInstance() {
        //单例
        if (mInstance ==null) {
            // The null check is repeated inside the class lock so that two threads arriving
            // together construct only one instance.
            synchronized (UnitySplashSDK.class) {
                if (mInstance ==null) {
                    mInstance = new UnitySplashSDK();
                }
            }
        }
        return mInstance;
    }

    public UnitySplashSDK() {

    }
    
    public void onCreate(Activity activity, Bundle savedInstanceState) {
		mActivity = activity;

		// Any host that is not an X3DGameAppCompatActivity is cast to X3DGameActivity, so the
		// activity must be one of the two or the cast throws ClassCastException.
		if (mActivity instanceof X3DGameAppCompatActivity) {
            mUnityPlayer = ((X3DGameAppCompatActivity) mActivity).getUnityPlayer();
        } else {
            mUnityPlayer = ((X3DGameActivity) mActivity).getUnityPlayer();
        }

		// M is API level 23, so only apps targeting 23 or higher get translucent status and
		// navigation bars.
		if (mActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			mActivity.getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
			mActivity.getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().build());

		String ret = askForNewSplash();
		Log.i(TAG, ret + ".");
        if(ret != null) {
			try {
				JSONObject retObject = new JSONObject(ret);
				// A reply such as {"in_maintain":1,"image_url":U,"image_name":"a.png"} leaves
				// in_maintain at 1 and stores U and a.png, while {"in_maintain":1} alone is reset
				// to 0 below.
				in_maintain = retObject.getInt("in_maintain");
				if(in_maintain == 1) {
					if(retObject.has("image_url") && retObject.has("image_name")) {
						image_url = retObject.getString("image_url");
						image_name = retObject.getString("image_name");
					} else {
						in_maintain = 0;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i(TAG, in_maintain + image_url + image_name);
		} else {
			in_maintain = 0;
		}
		
		onShowSplash();
	}

	public void onShowSplash() {
		Log.i(TAG, image_url + image_name);
		// A non-null bgView means the splash is already attached, so repeat calls do nothing until
		// onHideSplash clears it.
		if(bgView == null) {
			try {
				// The view's context comes from UnityPlayer.currentActivity rather than the stored
				// mActivity.
				bgView = new ImageView(UnityPlayer.currentActivity);
				bgView.setBackgroundColor(Color.parseColor("#36c3e5"));
				if(in_maintain == 1) {
					// get bitmap
					Bitmap bitmap = null;
					File dirName = mActivity.getExternalCacheDir();// 获得缓存文件夹
					String splashPath = dirName.getAbsolutePath() + "/splashCache/";
					File splashDir = new File(splashPath);
					if (!splashDir.isDirectory()) {
						splashDir.mkdirs();
					}
					splashPath = splashPath + image_name;
					File splashFile = new File(splashPath);
					// Canonical paths resolve any "..", so an image_name such as "../x.png" lands
					// outside splashCache, fails this test and the bundled drawable is shown
					// instead.
					if (!isInsideDir(splashDir, splashFile)) {
						Log.i(TAG, "use default splash file");
						bgView.setImageResource(R.drawable.splash2);
					} else {
						if (!splashFile.isFile()) {
							Log.i(TAG, image_url + mActivity.getPackageName() + "/" + image_name);
							Log.i(TAG, "need update new splash file!");
							// The download URL is image_url + package name + "/" + image_name; for
							// example, prefix P, package com.a and name s.png give P +
							// "com.a/s.png".
							bitmap = Unity3DHelper.getHttpBitmap(image_url + mActivity.getPackageName() + "/" + image_name);
							// The file is cached under image_name, so a later launch with the same
							// name reads it locally, and a new name triggers a fresh download. A
							// failed download caches nothing.
							if (bitmap != null) {
								saveBitmap(bitmap, splashFile);
							}
						} else {
							Log.i(TAG, splashPath);
							Log.i(TAG, "don't need update new splash file!");
							bitmap = Unity3DHelper.getLoacalBitmap(splashPath);
						}
						if (bitmap != null) {
							bgView.setImageBitmap(bitmap);
						} else {
							bgView.setImageResource(R.drawable.splash2);
						}
					}
				} else {
					Log.i(TAG, "use default splash file");
					bgView.setImageResource(R.drawable.splash2);
				}
				bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				mUnityPlayer.addView(bgView);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onHideSplash() {
		Log.i(TAG, "onHideSplash");
		try {
			if(bgView != null) {
				// The removal is posted to the UI thread, and bgView is cleared inside the
				// runnable, so a later onShowSplash rebuilds the view only after the removal has
				// run.
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mUnityPlayer.removeView(bgView);
						bgView = null;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String askForNewSplash() {
		String ret = null;
		URL url;
		HttpURLConnection conn = null;
		try {
			String serverUrl = readUrlFromPlatformLua();
			Log.i(TAG, "serverUrl=" + serverUrl);
			PackageManager pm = mActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
			String versionName = pi.versionName;
			// For example, serverUrl S, package com.a and version 1.2 give
			// S/api/api_audit.php?ac=android&package_name=com.a&version=1.2.
			String path = serverUrl + "/api/api_audit.php?ac=android&package_name=" + mActivity.getPackageName() + "&version=" + versionName;
			Log.i(TAG, path + ".");
			url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Both timeouts are 5000 ms. A non-200 status or any exception leaves ret null, which
			// onCreate treats as in_maintain 0.
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				// The bytes are decoded with the platform default charset.
				ret = baos.toString();
				baos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return ret;
	}

	// Returns the quoted value from the first "plat_url" line, or null if none is found
	private String readUrlFromPlatformLua() {
		String line = "";
		try {
			InputStream is = mActivity.getAssets().open("platform/platform.lua");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);

			while((line = br.readLine()) != null) {
				if(!line.contains("plat_url")) {
					continue;
				}
				// Each match overwrites line, so the last quoted string on that line wins; for
				// example, plat_url = "a" .. "b" yields b.
				Pattern p = Pattern.compile("\"(.*?)\"");
				Matcher m = p.matcher(line);
				while (m.find()) {
					line = m.group().replace("\"", "");
				}
				break;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return line;	
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// The trailing separator keeps a sibling such as splashCacheX from passing as inside
		// splashCache.
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	private void saveBitmap(Bitmap bm, File destFile) throws Exception {
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(destFile));
		// The bitmap is written as PNG whatever extension image_name carries.
		bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bos.flush();
		bos.close();
	}

}
