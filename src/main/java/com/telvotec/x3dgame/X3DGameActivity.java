/*
 * Hosts the Unity player and serves as the Java side of the bridge that game script calls through.
 * onCreate initializes the helper classes, starts and binds the push service, registers a battery
 * receiver, and registers named handlers with PlatformInterfaceManager, which CallPlatformFunc
 * later dispatches by name. Most public methods pass their arguments straight on to static helpers
 * for the platform SDK, images, recording, location, notifications and device info. Screen
 * brightness is handled through the shared fields sysLigt, lowlight and defaultLight. Quitting
 * relaunches this activity with a "quitGame" extra, which onCreate or onNewIntent turn into a
 * process kill. Lifecycle callbacks are forwarded to the Unity object "GameMain" and to
 * PlatformHelper.
 */
package com.telvotec.x3dgame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.telvotec.x3dgame.lib.BatteryReceiver;
import com.telvotec.x3dgame.lib.CommonDialog;
import com.telvotec.x3dgame.lib.DoNetRequest;
import com.telvotec.x3dgame.lib.ImagePickerHelper;
import com.telvotec.x3dgame.lib.LocationHelper;
import com.telvotec.x3dgame.lib.LogHelper;
import com.telvotec.x3dgame.lib.NotchScreenAdjustHelper;
import com.telvotec.x3dgame.lib.NotificationHelper;
import com.telvotec.x3dgame.lib.PlatformHelper;
import com.telvotec.x3dgame.lib.PlatformInterface;
import com.telvotec.x3dgame.lib.PlatformInterfaceManager;
import com.telvotec.x3dgame.lib.SoundRecorderHelper;
import com.telvotec.x3dgame.lib.Unity3DHelper;
import com.telvotec.x3dgame.lib.UnitySplashSDK;
import com.telvotec.x3dgame.lib.WebViewHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class X3DGameActivity extends UnityPlayerActivity{

	/**
	 * Request codes for the camera and the photo album; onActivityResult sends both to
	 * ImagePickerHelper.onPickFinish.
	 */
	public final static int INTENT_TAKE_PICTURE 	= 1001;
	public final static int INTENT_GET_PHOTO 		= 1002;

	/**
	 * Permission request code for storage; when it is denied and no rationale should be shown,
	 * onRequestPermissionsResult opens the settings dialog.
	 */
	public static final int REQUEST_STORAGE = 101;

	/**
	 * When this permission result is a grant, onRequestPermissionsResult starts recording straight
	 * away with an empty game name.
	 */
	protected static final int REQUEST_RECORD_AUDIO = 102;
	/**
	 * Serves both as the startActivityForResult code in startAppSettings and as a case in
	 * onRequestPermissionsResult.
	 */
	protected static final int REQUEST_CODE_WRITE_SETTINGS = 103;
	protected static final int REQUEST_CODE_SETTINGS = 104;
	/**
	 * Prefix for a package URI, e.g. "package:" followed by getPackageName(), used by the settings
	 * intents.
	 */
	private static final String PACKAGE_URL_SCHEME = "package:";

	/**
	 * Static fields, so onDestroy checks them for null before unregistering or unbinding and sets
	 * them back to null afterwards.
	 */
	protected static BatteryReceiver batteryReceiver = null;
	protected static ServiceConnection mPushServiceConnection;

	private String TAG = getClass().getName();
	protected Context mContext = null;
	/**
	 * Captured in onCreate, which runs on the main thread; isInUIThread compares against it to
	 * decide between running directly and using runOnUiThread.
	 */
	protected Thread m_uiThread;
	/**
	 * Brightness state: lowlight is the threshold below which a saved brightness counts as too
	 * dim, sysLigt holds the system brightness saved by SetLight for ResetLight, and defaultLight
	 * replaces sysLigt when it is below the threshold.
	 */
	protected int lowlight = 0;
	protected int sysLigt = 0;
	protected int defaultLight = 0;

	/**
	 * Holds the app's target SDK, not the device's; the brightness code needs both this and
	 * Build.VERSION.SDK_INT to be at least M before it checks the WRITE_SETTINGS grant.
	 */
	public static int sdkVersion;
	/**
	 * Static, so once the "LuaInitDone" handler sets it, it stays true for the life of the
	 * process; onKeyDown reads it to route the back key.
	 */
	private static boolean lua_init_done = false;

	/**
	 * Empty hook that onCreate calls before any helper is initialized; a subclass can override it
	 * to do work at that point.
	 */
	public void preload(Activity activity) {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Set before anything else, because setScrennManualMode, which onCreate calls below, reads
		// it.
		sdkVersion = this.getApplicationInfo().targetSdkVersion;

		preload(this);

		mContext = this;

		m_uiThread = Thread.currentThread();
		
		// Each helper receives this activity in its init call before any handler that uses it is
		// registered.
		Unity3DHelper.init(this);
		
		ImagePickerHelper.init(this);
		SoundRecorderHelper.init(this);
		LocationHelper.init(this);
		
		DoNetRequest.init(this);
		
		LogHelper.init();

		// quitGame relaunches this activity with this extra; if that relaunch creates a new
		// instance, the process is ended here.
		if (getIntent().getBooleanExtra("quitGame", false)) {
			killGame();
		}

		String notch_size = "" + NotchScreenAdjustHelper.getNotchSize((Activity)mContext);
		LogHelper.i(TAG, "NotchSizeInfo:" + notch_size + ";");

		LogHelper.i(TAG, "targetSdkVersion: " + sdkVersion);
		// The system brightness is saved first, so ResetLight has a value to restore even if
		// SetLight is never called. The threshold and fallback then start at 30 and 200, and the
		// brightness mode is switched to manual.
		sysLigt = getSystemBrightness();
		SetDefaultLigt(30, 200);
		setScrennManualMode();

		Intent startPushServiceIntent = new Intent(this, PushService.class);
		startPushServiceIntent.putExtra("Name",this.getPackageName());
		// From API 26 the service is started with startForegroundService; earlier versions use a
		// plain startService.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(startPushServiceIntent);
		} else {
			startService(startPushServiceIntent);
		}

		// Gives the push service binder to NotificationHelper when the service connects and passes
		// null when it disconnects.
		mPushServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			NotificationHelper.setNotificationService(name, null);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			NotificationHelper.setNotificationService(name, service);
			NotificationHelper.setForgroundProcName("com.daltatec.x3dgame");
		}
		};

		// Binds with the same intent that started the service; BIND_AUTO_CREATE creates the
		// service if it is not already running.
		bindService(startPushServiceIntent, mPushServiceConnection, Context.BIND_AUTO_CREATE);
		
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
		// soon as it is registered.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    batteryReceiver = new BatteryReceiver();
	    registerReceiver(batteryReceiver, intentFilter);

		// Each RegistPlatformFunc call stores a handler under a name. CallPlatformFunc passes the
		// caller's data and callback strings to the matching handler and returns its string
		// result.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetNetWorkType", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				return Unity3DHelper.GetNetWorkType();
			}
		});

		// get package version
		PlatformInterfaceManager.Instance().RegistPlatformFunc("getPackageName", new PlatformInterface(){
			// Despite its key, this handler returns the app's versionName. It returns null when
			// the version name is null or the package lookup fails.
			public String PlatformFunc(String data, String callback){
				// get package manager
				PackageManager pm = mContext.getPackageManager();
				// package info
				try {
					PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
					String versionName = info.versionName;
					if (versionName != null) {
						return versionName;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
					return null;
			}
		});

		// android get channel id
		PlatformInterfaceManager.Instance().RegistPlatformFunc("getChannelId", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				return PlatformHelper.getChannelId();
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("DoResUpdate", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				PlatformHelper.DoResUpdate(data);
				return null;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetLuaCallback", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				PlatformHelper.SetLuaCallback(data, callback);
				return null;
			}
		});
		
		PlatformInterfaceManager.Instance().RegistPlatformFunc("MipushSetTime", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				try {
					// Reads the four integer fields startHour, startMin, endHour and endMin, and
					// only logs them. A missing or non-integer field throws JSONException, which
					// is caught; the handler returns null either way.
					JSONObject jo = new JSONObject(data);
				
					int    startHour  = jo.getInt("startHour");
					int    startMin  = jo.getInt("startMin");
					int    endHour  = jo.getInt("endHour");
					int    endMin  = jo.getInt("endMin");
					
					LogHelper.e("Mipush SetTime", "startHour: " + startHour + "startMin: " + startMin + "endHour: " + endHour + "endMin: " + endMin);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return null;
			}
		});

		// open light function -> SetLight()
		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetLight", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				// data must be a decimal integer string; anything else throws
				// NumberFormatException, which is not caught here.
				int light = Integer.parseInt(data);
				SetLight(light);
				return null;
			}
		});

		// close light function -> ResetLight()
		PlatformInterfaceManager.Instance().RegistPlatformFunc("ResetLight", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				ResetLight();
				return null;
			}
		});

		// set lowLightValue & defaultLight
		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetDefaultLigt", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				try {
					// Expects JSON such as {"lowl":30,"defaultl":200}. If "defaultl" is missing,
					// lowlight has already been overwritten before the exception; the handler then
					// returns "false" instead of "yes".
					JSONObject json = new JSONObject(data);
					lowlight = json.getInt("lowl");
					defaultLight = json.getInt("defaultl");

					SetDefaultLigt(lowlight, defaultLight);
					return "yes";
				} catch (JSONException e) {

				}
				return "false";
			}
		});

		// running platform is notch screen?
		PlatformInterfaceManager.Instance().RegistPlatformFunc("IsNotchScreen", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				// The answer is returned as the string "yes" or "false", not as a boolean.
				Boolean hasNotch = NotchScreenAdjustHelper.hasNotchScreen((Activity)mContext);

				if (hasNotch){
					return "yes";
				}
				return "false";
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetNotchSize", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				// The notch size is turned into a string by concatenating it with "".
				String notch_size = "" + NotchScreenAdjustHelper.getNotchSize((Activity)mContext);
				LogHelper.i(TAG, "notch_size = " + notch_size + ";");
				return notch_size;

			}
		});

		// open exit dialog
		PlatformInterfaceManager.Instance().RegistPlatformFunc("OpenExitDialog", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				exitDialog();
				return null;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("LuaInitDone", new PlatformInterface(){
			public String PlatformFunc(String data, String callback){
				// After this flag is set, the back key is passed to the script's "DoBackPress"
				// rather than opening the exit dialog.
				lua_init_done = true;

				return null;
			}
		});
	}

	public void setScrennManualMode(){
		// Brightness changes only show once automatic brightness is off. On API 23+ with a target
		// of 23+, the mode is switched only if WRITE_SETTINGS is granted; otherwise it is written
		// without a check. A missing setting is caught and leaves the mode unchanged.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && sdkVersion >= android.os.Build.VERSION_CODES.M) {
			if(Settings.System.canWrite(this)){
				//2.判断是否WRITE_SETTINGS权限
				// 若有权限，直接写入System
				ContentResolver resolver = getContentResolver();
				//设置手动
				try {
					int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
					if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
						Settings.System.putInt(resolver,Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					}
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
			}
		}else{
			ContentResolver resolver = getContentResolver();
			//设置手动;
			try {
				int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
				if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					Settings.System.putInt(resolver,Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				}
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	//关闭亮度
	public void ResetLight(){
		// Example: with sysLigt 10 and lowlight 30, 200 (defaultLight) is restored instead; with
		// sysLigt 120, 120 is restored. sysLigt itself is overwritten by the fallback.
		if (sysLigt < lowlight) {
			sysLigt = defaultLight;
		}

		LogHelper.e("ResetLight", "" + sysLigt);

		// Window attributes must be changed on the UI thread, so the restore is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setBrightnesss(sysLigt);
			}
		});
	}

	public boolean isInUIThread() {
		return m_uiThread == Thread.currentThread();
	}

	public String getOsType() {
		// Returns the device id from Unity3DHelper, not an OS type, and logs that id.
		String deviceId = Unity3DHelper.getDeviceId(this);
		LogHelper.i(TAG, "Device IMEI = " + deviceId);
		return deviceId;
	}

	public String getDeviceModel() {
		return Unity3DHelper.getDeviceModelWithManu();
	}

	//默认亮度，用于恢复
	public void SetDefaultLigt(int _lowlight, int _defaultLight) {
		// Only stores the two values; the screen changes nothing until ResetLight reads them.
		lowlight = _lowlight;
		defaultLight = _defaultLight;
	}

	//设置亮度
	public void SetLight(final int level) {
		// The applied brightness comes from the current system brightness, not from level, which
		// is only logged. On API 23+ with a target of 23+ and no WRITE_SETTINGS grant, the method
		// does nothing.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && sdkVersion >= android.os.Build.VERSION_CODES.M) {
			if(Settings.System.canWrite(this)){

				// 若有权限，直接写入System
				setScrennManualMode();

				// Saved into sysLigt so that ResetLight can put it back later.
				sysLigt = getSystemBrightness();

				// getSystemBrightness returns 0 when the setting cannot be read, so 0 is replaced
				// by 200.
				if(sysLigt==0){
					// 设置屏幕亮度为 200
					sysLigt = 200;
				}

				// The target is a fifth of the saved value, truncated: 150 gives 30, and an
				// unreadable 0 becomes 200, which gives 40.
				LogHelper.i("SetLight:defaultLigt", "" + sysLigt);

				// 设为当前系统亮度的 0.2 倍
				final int tempLevel = (int)(sysLigt * 0.2);

				LogHelper.i("SetLight:settingLight", "" + level);

				runOnUiThread(new Runnable(){
					public void run(){
						setBrightnesss(tempLevel);
					}
				});
			}
		}else{

			// 若有权限，直接写入System
			setScrennManualMode();

			// Same steps as the branch above, but with no permission check, because this branch
			// runs on devices or targets below API 23.
			sysLigt = getSystemBrightness();

			if(sysLigt==0){
				// 设置屏幕亮度为 200
				sysLigt = 200;
			}

			LogHelper.i("SetLight:defaultLigt", "" + sysLigt);

			final int tempLevel = (int)(sysLigt * 0.2);

			LogHelper.i("SetLight:settingLight", "" + level);

			runOnUiThread(new Runnable(){
				public void run(){
					setBrightnesss(tempLevel);
				}
			});
		}
	}

	//获取当前亮度
	public int getSystemBrightness(){

		// Stays 0 if SCREEN_BRIGHTNESS is missing; callers take 0 to mean unknown.
		int systemBrightness = 0;
		try {
			systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		LogHelper.e("getSystemBrightness", "" + systemBrightness);
		return systemBrightness;
	}

	public void setBrightnesss(final int brightness) {
		// Values of 0 and 1 change nothing. Larger values are scaled to the window's 0..1 range,
		// e.g. 40 / 255.0 ≈ 0.157.
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();

		if(brightness>1) {
			lp.screenBrightness = (brightness) / 255.0f;
			getWindow().setAttributes(lp);
			// Writing SCREEN_BRIGHTNESS needs the WRITE_SETTINGS grant on API 23+, so without it
			// only the window brightness changes.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || sdkVersion < android.os.Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
				Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,brightness);
			}
		}

	}

	public void DoGetRequest(String url) {
		LogHelper.e("x3dgame", "DoGetRequest url = " + url);
		DoNetRequest.DoGetRequest(url);
	}
	
	//SDK接口
	public void OpenLogin(){
		// This and the following SDK methods pass their arguments unchanged to PlatformHelper;
		// their result depends only on that helper.
		PlatformHelper.openLogin();
	}

	public void OpenYYBLogin(int loginType){
		PlatformHelper.openYYBLogin(loginType);
	}

	public void Logout(String channelId) {

		PlatformHelper.logout(channelId);
	}

	public void SendStatistic(int level,String eventName){

		PlatformHelper.sendSDKStatistic(level,eventName);


	}

	public void OpenUserPanel(){
		PlatformHelper.openUserPanel();
	}
	
	public void OpenPay(String chargeId, int amount, int price, int pid, int sid, int rid, String platformUserId, String platformUserName, String serverName, String moneyName, float exchange, String roleName, String extra,
						String ext1, String ext2, String ext3){
		// Arguments are passed through in the same order they are received, including the three
		// free-form ext fields.
		PlatformHelper.openPay(chargeId, amount, price, pid, sid, rid, platformUserId, platformUserName, serverName, moneyName, exchange, roleName, extra, ext1, ext2, ext3);
	}

	public void setUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName, String serverName, String roleName, int roleLevel, String extra){
		PlatformHelper.setUserInfo(pid, sid, rid, platformUserId, platformUserName, serverName, roleName, roleLevel, extra);
	}
	
	public String getChannelId(){
		return PlatformHelper.getChannelId();
	}
	
	//游戏逻辑接口
	public void RebootApplication(){
		// Starts the launch activity with CLEAR_TOP and then ends the process at once with
		// System.exit(0).
		Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());  
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        startActivity(i);  
        System.exit(0);
	}
	
	/**
	 * Builds a new CommonDialog each time it runs, so it must run on the UI thread. Confirm calls
	 * quitGame; both buttons dismiss the dialog.
	 */
	private Runnable exitDialogHandler = new Runnable() {
		@Override
		public void run() {
			CommonDialog commonDialog = new CommonDialog(mContext, R.style.dialog, new CommonDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog, boolean confirm) {
					dialog.dismiss();
					if (confirm) {
						dialog.dismiss();
						LogHelper.e("x3dgame", "GameMain -- > QuitGame");
						quitGame();
					} else {
						dialog.dismiss();
					}
				}
			});
			commonDialog.setMessage(getString(R.string.title_exit))
					.setTitle(getString(R.string.tips))
					.setPositiveButton(getString(R.string.ok))
					.setNegativeButton(getString(R.string.cancel)).show();
		}
	};
	
	public void exitDialog() {
		// Android本地弹出SDK退出界面
		LogHelper.d("Jave diaoyong", "exitdialog");
		// 判断SDK是否支持退出
		if (PlatformHelper.isSdkExit()) {
			PlatformHelper.doSdkQuit(new Runnable() {
				@Override
				public void run() {
					// 退出SDK的回调也需要继续退出游戏
					UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
				}
			});
		} else if (isInUIThread()){
			exitDialogHandler.run();
		} else {
			runOnUiThread(exitDialogHandler);
		}
	}

	public void exitCommonDialog(){

		// Same as exitDialog but always shows the local dialog, without asking the SDK first.
		LogHelper.d("Jave diaoyong", "exitCommonDialog");

		if (isInUIThread()){
			exitDialogHandler.run();
		} else {
			runOnUiThread(exitDialogHandler);
		}
	}

	public void quitGame() {
		LogHelper.d(TAG, "quitGame");
		// Tells Unity to quit, then relaunches this activity class with CLEAR_TOP and SINGLE_TOP
		// and the "quitGame" extra. An existing top instance gets it in onNewIntent and a new one
		// in onCreate; either path calls killGame.
		UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
		Intent intent = new Intent(mContext, mContext.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP // 清除其上的所有活动
				| Intent.FLAG_ACTIVITY_SINGLE_TOP); // 复用已有的实例
		intent.putExtra("quitGame", true);
		mContext.startActivity(intent);
	}
	
	//消息推送接口
	public void scheduleNotification(int idx,
			int delay,
			String title,
			String msg,
			int period)
	{
		// Forwarded to NotificationHelper; idx is the same number that unscheduleNotification
		// takes to cancel it.
		NotificationHelper.scheduleNotification(idx,delay,title,msg,period);
	}
	
	public void unscheduleNotification(int idx) {
		NotificationHelper.unscheduleNotification(idx);
	}
	
	public void unscheduleAllNotifications()
	{
		NotificationHelper.unscheduleAllNotifications();
	}
	
	public void readyForNotificationService()
	{
		NotificationHelper.readyForNotificationService();
	}
	
	//相机接口
	public void takePhoto(String type)
	{
		LogHelper.e("x3dgame", "takePhoto begin and type = " + type);

		// Only "takePhoto" and "openPhotoAlbum" are handled; any other type is logged and ignored.
		// The picked image comes back through onActivityResult.
		if ("takePhoto".equals(type)){
			openCamera();
		} else if ("openPhotoAlbum".equals(type)){
			openPhotoLibrary();
		}
	}

	public void openCamera(){
		LogHelper.d("x3dgame", "openCamera begin ");
		ImagePickerHelper.openCamera();
	}

	public void openPhotoLibrary(){
		LogHelper.d("x3dgame", "openPhotoAlbum begin");
		ImagePickerHelper.openPhotoLibrary();
	}

	public boolean resizeJpegImage( String src_jpeg_file_path, String dest_jpeg_file_path , int newWidth , int newHeight , int quality ){
		LogHelper.d("_________", "HELLO -> resizeJpegImage");
		LogHelper.d("____", "HELLO ->" + src_jpeg_file_path + "   " + dest_jpeg_file_path);
		
		// The returned boolean comes straight from ImagePickerHelper.
		return ImagePickerHelper.resizeJpegImage(src_jpeg_file_path, dest_jpeg_file_path,newWidth, newHeight, quality);
	}
	
	//微信接口
	public void setWXKey(String wxKey) { }
	
	//VOICEENGINE
	public void VoiceSetPath(String path){}
	
	public void VoiceStart(){}

	public void VoiceStop(){}

	public void VoiceCancel(){}
	
	//录音
	public void startRecord(String game)
	{
		// The recorder calls below are forwarded to SoundRecorderHelper; a granted
		// REQUEST_RECORD_AUDIO result also calls startRecord, with an empty game name.
		SoundRecorderHelper.startRecord(game);
	}
	
	public void stopRecord()
	{
		SoundRecorderHelper.stopRecord();
	}
	
	public void playRecord(String filename, String game)
	{
		SoundRecorderHelper.playRecord(filename, game);
	}
	
	public void endRecord()
	{
		SoundRecorderHelper.endRecord();
	}
	
	//定位接口
	public void startUpdatingLocation()
	{
		// The location methods below pass through to LocationHelper, which holds the coordinates
		// and the pending-update flag.
		LocationHelper.startUpdatingLocation();
	}
	
	public void stopUpdatingLocation()
	{
		LocationHelper.stopUpdatingLocation();
	}
	
	public double getLatitude()
	{
		return LocationHelper.getLatitude();
	}
	
	public double getLongitude()
	{
		return LocationHelper.getLongitude();
	}
	
	public boolean isPendingUpdate(){
		return LocationHelper.isPendingUpdate();
	}
	
	public void setPendingUpdate(boolean p){
		LocationHelper.setPendingUpdate(p);
	}
	
	public double calcGPSDistance(float laa, float loa, float lab, float lob){
		return LocationHelper.calcGPSDistance(laa,loa,lab,lob);
	}
	
	//工具接口
	public int getNumberOfCPUCores()
	{
		// The device and network queries below each return the matching Unity3DHelper value
		// unchanged.
		return Unity3DHelper.getNumberOfCPUCores();
	}
	
	public int getCPUMaxFreqKHz() 
	{
		return Unity3DHelper.getCPUMaxFreqKHz();
	}
	
	public long getNativeHeapAllocateSize() 
	{
		return Unity3DHelper.getNativeHeapAllocateSize();
	}
	
	public long getNativeHeapSize()
	{
		return Unity3DHelper.getNativeHeapSize();
	}
	
	public long getNativeHeapFreeSize()
	{
		return Unity3DHelper.getNativeHeapFreeSize();
	}
	
	public String getSdcardRootPath()
	{
		return Unity3DHelper.getSdcardRootPath();
	}
	
	public byte[] readBytesFromAssets(String assessFilePath){
		return Unity3DHelper.readBytesFromAssets(assessFilePath);
	}
	
	public long getSDCardAvailaleSize()
	{
		return Unity3DHelper.getSDCardAvailaleSize();
	}

	public boolean checkSDCardUsable() 
    {
		return Unity3DHelper.checkSDCardUsable();
    }

	public long getVailMemory(){
		return Unity3DHelper.getVailMemory();
	}

	public float getScreenWidth(){
		return Unity3DHelper.getScreenWidth();
	}
	
	public float getScreenHeight(){
		return Unity3DHelper.getScreenHeight();
	}
	
	public float getScreenMetricsWidth(){
		return Unity3DHelper.getScreenMetricsWidth();
	}
	
	public float getScreenMetricsHeight(){
		return Unity3DHelper.getScreenMetricsHeight();
	}
	
	public float getScreenInches(){
		return Unity3DHelper.getScreenInches();
	}
	
	public int getDPI(){
		return Unity3DHelper.getDPI();
	}
	
	public String getLocalIpAddress()
	{
		return Unity3DHelper.getLocalIpAddress();
	}
	
	public String getMacAddress(){
		return Unity3DHelper.getMacAddress();
	}
	
	public void openLink(String url)
	{
		Unity3DHelper.openLink(url);
	}
	
	public boolean isWifiConnected()
	{
		return Unity3DHelper.isWifiConnected();
	}
	
	public boolean is3GConnected()
	{
		return Unity3DHelper.is3GConnected();
	}
	
	public boolean is2GConnected()
	{
		return Unity3DHelper.is2GConnected();
	}
	
	public boolean is4GConnected()
	{
		return Unity3DHelper.is4GConnected();
	}
	
	public boolean isInternetConnected()
	{
		return Unity3DHelper.isInternetConnected();
	}
	
	public String getSdkVersion()
	{
		return Unity3DHelper.getSdkVersion();
	}
	
	public String getAndroidVersion()
	{
		return Unity3DHelper.getAndroidVersion();
	}

	public boolean IsFileExist(String strFile){
		// Returns false for a missing path and on any exception; a directory that exists also
		// counts as true.
		boolean isExist = false;
		try{
			File f = new File( strFile );
			if( f.exists() ) isExist = true;
		}
		catch( Exception er ){}
		return isExist;
	}
	
	public String CallPlatformFunc(String func, String para, String callback){
		// Entry point for the handlers registered in onCreate; the name picks the handler, and
		// para and callback reach it as data and callback.
		return PlatformInterfaceManager.Instance().CallPlatformFunc(func, para, callback);
	}
	
	//极光接口
	public void Jpush_Init(){}

	public void Jpush_Stop(){}

	public void Jpush_Resume(){}

	public String Jpush_GetRegistationID(){
		return "";
	}
	
	public void Jpush_SetTag(String mTag){}
	
	public void Jpush_SetAlias(String mAlias){	}
	
	public void Jpush_SetPushTime(String m_days,String m_startTime,String m_endTime){}
	
	public void CreateJPushLocalNotification(long content, String buttonTxt, String contentTxt, long id, long date){}

	public void RemoveLocalNotificationById( long id ){}

	public void ClearLocalNotification(){}
	
	//小米推送接口
	public void MiPush_Init(){}
	
	public void MiPush_Close(){}
	
	public void MiPush_Pause(){}
	
	public void MiPush_Resume(){}
	
	public void MiPush_SetAlias(String alias){}
	
	public void MiPush_UnSetAlias(String alias){}
	
	public void MiPush_SetUserAccount(String name){}
	
	public void MiPush_UnSetUserAccount(String name){}
	
	public String MiPush_GetRegID(){
		return "";
	}
	
	public String getPkgName()
	{
		String pkName = null;
		try {
			// The name is read through PackageInfo; the method returns null if the lookup fails.
			PackageInfo pInfo = this.mContext.getPackageManager().getPackageInfo(
					this.mContext.getPackageName(), 0);
			pkName = pInfo.packageName;
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pkName;
	}

	public void showProgress(String msg) {
		Unity3DHelper.showProgress(msg);
	}

	public void closeProgress() {
		Unity3DHelper.closeProgress();
	}
	
	public String getManufacturer(){
		return Build.MANUFACTURER;
	}
	
	/**
	 * Tracks the last focus state given to onWindowFocusChanged; onResume reads it.
	 */
	private boolean m_hasFocus = false;
	@Override
	protected void onStart() {
		LogHelper.d("ActivityState", "onStart");
		super.onStart();
		// Each lifecycle callback sends a message to the Unity object "GameMain" with a fixed
		// method name. "OnRestart" and "OnResume" are capitalized, unlike "onStart", "onPause" and
		// "onStop", and the receiving methods must match each spelling exactly.
		UnityPlayer.UnitySendMessage("GameMain", "onStart", "");
		PlatformHelper.onStart();
	}

	@Override
    protected void onPause()
    {
        LogHelper.d("ActivityState", "onPause");
        super.onPause();
        UnityPlayer.UnitySendMessage("GameMain", "onPause", "");
        PlatformHelper.onPause();
    }

	@Override
	protected void onStop()
	{
		LogHelper.d("ActivityState", "onStop");
		super.onStop();
		UnityPlayer.UnitySendMessage("GameMain", "onStop", "");
		PlatformHelper.onStop();

	}

	@Override
	protected void onRestart(){
		LogHelper.d("ActivityState", "onRestart");
		super.onRestart();
		UnityPlayer.UnitySendMessage("GameMain", "OnRestart", "");
		PlatformHelper.onRestart();
	}
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	m_hasFocus = hasFocus;
    }
    
    @Override
    protected void onResume()
    {
        LogHelper.d("ActivityState", "onResume");
        super.onResume();
        UnityPlayer.UnitySendMessage("GameMain", "OnResume", "");
        // When resumed without focus, the superclass is fed a gain and then the real state.
        // Calling super directly leaves m_hasFocus false.
        if(!m_hasFocus) {
        	super.onWindowFocusChanged(true);
        	super.onWindowFocusChanged(m_hasFocus);
        }
        PlatformHelper.onResume();
    }

	/**
	 * 复制文本到系统剪贴板
	 */
	public void copyToClipBoard(String text) {
		LogHelper.d("x3dgame", "copyToClipBoard text = "+ text);
		final String clipText = text;
		// The clipboard is written on the UI thread; the call returns before the text is set.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(clipText);
			}
		});
	}

	/**
	 * 从剪贴板获取文本
	 */

	public String getTextFormClipBoard(){

		LogHelper.d("x3dgame", "getTextFormClipBoard");
		// Runs on the calling thread. When there is no primary clip, it shows a toast and returns
		// null. Otherwise it joins the text of every item, e.g. "ab" and "cd" give "abcd".
		android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		String resultString = "";
		if (!clipboardManager.hasPrimaryClip()) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(mContext, "剪贴板为空", Toast.LENGTH_SHORT).show();
				}
			});
			return null;
		} else {
			// 获取剪贴板的剪贴数据集
			ClipData clipData = clipboardManager.getPrimaryClip();
			// 拼接数据集中所有条目的文本
			int count = clipData.getItemCount();
			for (int i = 0; i < count; ++i) {
				ClipData.Item item = clipData.getItemAt(i);
				CharSequence str = item.coerceToText(mContext);
				resultString += str;
			}
		}
		return resultString;
	}

	//得到电池电量
	public int GetBatteryLevel(){
		return Unity3DHelper.getLevel();
    }

	public void popUpdateAlertView(final String title, final String message, final String okString, final String cancelString,
								   final String url) {
		// The alert is built on the UI thread: directly when already there, posted otherwise.
		if (isInUIThread()){ 
			Unity3DHelper.popUpdateAlertView(title, message, okString, cancelString, url);
		} else {
			runOnUiThread(
					new Runnable(){
						public void run(){
							Unity3DHelper.popUpdateAlertView(title, message, okString, cancelString, url);
						}
					}
					);
		}
	}
    
    public void openCrashReport(){
    	
    }

    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed. Before LuaInitDone it opens the exit flow, and after it
		// the script's DoBackPress runs. Other keys go to the superclass.
		boolean ret = true;

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			LogHelper.d(TAG, "KeyEvent.KEYCODE_BACK");

			if (!lua_init_done){
				exitDialog();
			} else {
				PlatformInterfaceManager.Instance().CallScriptFunc("DoBackPress", "");
			}

		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		LogHelper.d("ActivityState", "onDestroy");

		// The null checks and resets mean a second onDestroy does not unregister or unbind again.
		// NotificationHelper gives up the service before this activity unbinds its connection.
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}

		NotificationHelper.unbindService();
		if (mPushServiceConnection != null) {
			unbindService(mPushServiceConnection);
			mPushServiceConnection = null;
		}

		PlatformHelper.exit();
	}
    
    @Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Handles the relaunch started by quitGame when this instance is reused; the process is
		// killed before the intent reaches PlatformHelper.
		if (intent.getBooleanExtra("quitGame", false)) {
			killGame();
		}
		LogHelper.d("ActivityState", "onNewIntent" );
		PlatformHelper.onNewIntent(intent);
	}

    private void killGame() {
		LogHelper.d("X3DGameActivity", "killGame");
		// killProcess ends the process, so the later finish may never run.
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
	}

	/**
	 * 更新图片到图库中
	 */
    public void updatePhoto(String fileName) {
		LogHelper.e("x3dgame", "updatephoto : "+fileName);
		final String path = fileName;
		// The file is decoded on the UI thread and then deleted, even if decoding gave null. The
		// bitmap is inserted into MediaStore with the title "myPhoto", and a scan broadcast for
		// the returned URI is followed by a toast. A null URI stops before the broadcast.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getDiskBitmap(path);

				if (bitmap != null) {
					String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "myPhoto", "");
					LogHelper.e("x3dgame", "save to library url : " + url);
					if (url == null) {
						return;
					}
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.parse(url);
					mediaScanIntent.setData(contentUri);
					mContext.sendBroadcast(mediaScanIntent);

					Toast.makeText(mContext, getString(R.string.tips_photo), Toast.LENGTH_SHORT).show();
				}
			}
		});

    }

	private String getFilePathByContentResolver(Context context, Uri uri) {
		// Returns null for a null URI and throws when the query returns no cursor. The DATA column
		// is read only when exactly one row exists; otherwise the result is null. The cursor is
		// always closed.
		if (null == uri) {
			return null;
		}
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		String filePath = null;
		if (c == null) {
			throw new IllegalArgumentException(
					"Query on " + uri + " returns null result.");
		}
		try {
			if ((c.getCount() != 1) || !c.moveToFirst()) {
			} else {
				filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} finally {
			c.close();
		}
		return filePath;
	}

	private Bitmap getDiskBitmap(String pathString) {

		Bitmap bitmap = null;
		// Returns null if the file is missing, undecodable or throws. A file that exists is
		// deleted once decoding has been tried.
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
				//删除file
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 在内置网页中打开链接
	 */
    public void OpenBowser(String url) {
		LogHelper.e("openBrowser", "url = "+ url);

		// Opens WebViewHelper, which reads the address from the "url" extra.
		Intent intent = new Intent(this, WebViewHelper.class);
		Bundle data = new Bundle();
		//组装数据
		data.putString("url", url);
		//向intent携带数据
		intent.putExtras(data);
		startActivity(intent);
	}

	/**
	 * 退出重启
	 */
	public void restartApp(){
		LogHelper.i(TAG, "restartApp");
		Intent mStartActivity = new Intent(this, mContext.getClass());
		int mPendingIntentId = 123456;
		// FLAG_CANCEL_CURRENT replaces any pending intent with the same request code. The alarm
		// starts this activity class 100 ms later, after System.exit(0) has ended the process.
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}

	/**
	 * 清理asset目录
	 * @return  0 清理成功
	 *          1 不存在
	 *          2 清理失败/异常
	 */
	public int clearCache(String cachePath){
		int result = 0;
		LogHelper.i(TAG, "clearCache----cachePath = "+cachePath);
		File assetFile = new File(cachePath);
		// A missing path returns 1 before delete runs; otherwise the result is 0 or 2, depending
		// on delete.
		if (!assetFile.exists()){
			LogHelper.i(TAG, "clearCache----cachePath not exist");
			result = 1;
		} else {
			boolean isDeleteSuccess = delete(assetFile);
			if (isDeleteSuccess){
				result = 0;
			}else {
				LogHelper.i(TAG, "clearCache----delete failed");
				result = 2;
			}
		}

		return result;
	}

	/*
	   删除
	*/
	private boolean delete(File file){
		// Deletes children depth-first before their directory, because a non-empty directory
		// cannot be removed. The result is whether the path is gone afterwards: a missing path
		// gives true and an exception gives false.
		try {
			if (file.exists()){
				if (file.isFile()){
					file.delete();
				}else if (file.isDirectory()){
					File files[] = file.listFiles();
					for (int i = 0;i < files.length;i++){
						this.delete(files[i]);
					}
					file.delete();
				}
			}else {
				LogHelper.i(TAG,"所删除的文件不存在！"+'\n');
			}
		}catch (Exception e){
			LogHelper.i(TAG,"unable to delete the folder!");
			return false;
		}
		return !file.exists();
	}

    public UnityPlayer getUnityPlayer() {
        // mUnityPlayer is the player field of UnityPlayerActivity.
        return mUnityPlayer;
    }

	public void hideSplash(){
		UnitySplashSDK.getInstance().onHideSplash();
	}

	/**
	 * 某项权限被禁止且勾出不再提醒后，弹出提示框跳转到系统设置里对应的权限界面
	 */
	public void showNeedPermissionDialog(final String requestPermission) {

		// Confirm opens the system settings for the permission.
		// showNeverRemind("showNeedPermissionDialog") adds an option to stop the dialog from
		// appearing again.
		CommonDialog commonDialog = new CommonDialog(mContext, R.style.dialog, new CommonDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm) {
				dialog.dismiss();
				if (confirm) {
					startAppSettings(requestPermission);
				}
			}
		});
		// Strings are looked up by name, e.g. "reason.android.permission.RECORD_AUDIO".
		// getIdentifier returns 0 for a missing name, and getString then throws
		// Resources.NotFoundException.
		commonDialog.setMessage(getString(getResources().getIdentifier("reason." + requestPermission, "string", getPackageName())))
				.setTitle(getString(getResources().getIdentifier("app_name", "string", getPackageName())))
				.setPositiveButton(getString(getResources().getIdentifier("go", "string", getPackageName())))
				.setNegativeButton(getString(getResources().getIdentifier("skip", "string", getPackageName())))
				.showNeverRemind("showNeedPermissionDialog")
				.show();

	}

	private void startAppSettings(String requestPermission) {
		// WRITE_SETTINGS goes to its own management screen, started for a result under
		// REQUEST_CODE_WRITE_SETTINGS. Any other permission opens the app details page.
		if (android.Manifest.permission.WRITE_SETTINGS == requestPermission) {
			Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
			startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
		} else {
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
			startActivity(intent);
		}

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogHelper.d(TAG, "onRequestPermissionsResult:" + requestCode);

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An interrupted request gives empty arrays and nothing to act on.
		if (grantResults.length == 0) {
			return;
		}
		switch (requestCode){
			case REQUEST_STORAGE:
				// A grant needs no action. A denial with no rationale means the system will no
				// longer prompt, so the settings dialog is offered instead.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				}else{
					//用户选择不再询问后再次拒绝或者压根没有权限、
					boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE);
					if (grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale) {
						showNeedPermissionDialog(android.Manifest.permission.READ_EXTERNAL_STORAGE);
					}
				}
				break;
			case REQUEST_RECORD_AUDIO:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Recording starts as soon as permission is granted, with an empty game name.
					SoundRecorderHelper.startRecord("");

				}else{
					//用户选择不再询问后再次拒绝或者压根没有权限、
					boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO);
					// Without rationale the settings dialog is shown; with rationale only a toast
					// explains the need.
					if (!shouldShowRequestPermissionRationale) {
						showNeedPermissionDialog(android.Manifest.permission.RECORD_AUDIO);
					} else{
						Toast.makeText(X3DGameActivity.this,R.string.tips_permission_record, Toast.LENGTH_LONG).show();
					}
				}
				break;
			case REQUEST_CODE_WRITE_SETTINGS:
				// Counts as granted if either the result array or Settings.System.canWrite says
				// so; the dialog appears only when both fail and no rationale applies.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED || Settings.System.canWrite(this)) {
					//拥有权限
				}else{
					//用户选择不再询问后再次拒绝或者压根没有权限、
					boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_SETTINGS);
					if (!Settings.System.canWrite(this) && !shouldShowRequestPermissionRationale) {
						showNeedPermissionDialog(android.Manifest.permission.WRITE_SETTINGS);
					}
				}
				break;
			default:
				break;
		}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// PlatformHelper receives every result first; only the two picker codes then go on to
		// ImagePickerHelper.
		PlatformHelper.onActivityResult(requestCode, resultCode, data);

		switch (requestCode){
			case INTENT_TAKE_PICTURE:
			case INTENT_GET_PHOTO:
				ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
				break;
			default:
				break;
		}

	}

	/**
	 * 得到AndroidMainfext.xml中设置的meta-data
	 */
	public String getMetaData(String metaString){
		// Returns "" if the package cannot be found. A value that is not a string makes getString
		// return null, and the fallback getInt turns, e.g., 1001 into "1001"; a missing key gives
		// "0".
		ApplicationInfo appInfo = null;
		try {
			appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}

		String msg = appInfo.metaData.getString(metaString);
		if (msg == null)
			msg = String.valueOf(appInfo.metaData.getInt(metaString));
		return msg;
	}
}
