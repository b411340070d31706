/*
 * Hosts a UnityPlayer as the activity's whole content view and serves as the Java side that game
 * code calls into. onCreate builds the player, initialises the static helper classes with this
 * activity, starts and binds the push service, registers a battery receiver and registers named
 * handlers with PlatformInterfaceManager, which CallPlatformFunc later finds by name. Lifecycle,
 * key, touch and focus events go to the UnityPlayer, and most lifecycle steps are also sent to
 * PlatformHelper and, as messages, to the "GameMain" object. The brightness methods share sysLigt,
 * lowlight and defaultLight: SetLight saves the system brightness and dims to a fifth of it, and
 * ResetLight restores the saved value. Quitting sends an intent back to this activity class with a
 * "quitGame" extra, which onCreate or onNewIntent turn into killing the process.
 */
package com.telvotec.x3dgame;

import android.Manifest;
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
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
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

/**
 * Subclasses can override preload, which onCreate calls before the splash SDK and the helpers are
 * set up.
 */
public class X3DGameAppCompatActivity extends AppCompatActivity {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private String TAG = this.getClass().getName();
	/**
	 * Set to this in onCreate only after preload and the splash SDK's onCreate have run; the
	 * anonymous handlers, dialogs and clipboard code read it later.
	 */
	protected Context mContext = null;

	/**
	 * Static, so it is shared by every instance in the process; onCreate replaces it and onDestroy
	 * unregisters it and sets it back to null.
	 */
	protected static BatteryReceiver batteryReceiver = null;

	/**
	 * Both picture request codes are routed by onActivityResult to ImagePickerHelper.onPickFinish.
	 */
	public static final int INTENT_TAKE_PICTURE = 1001;
	public static final int INTENT_GET_PHOTO = 1002;

	//动态请求权限
	public static final int REQUEST_STORAGE = 101;
	/**
	 * Used by startRecord and by onRequestPermissionsResult, which finishes the recording once the
	 * user grants access.
	 */
	protected static final int REQUEST_RECORD_AUDIO = 102;
	/**
	 * startAppSettings passes this code to startActivityForResult when it opens the write-settings
	 * screen.
	 */
	protected static final int REQUEST_CODE_WRITE_SETTINGS = 103;
	protected static final int REQUEST_CODE_SETTINGS = 104;

	/**
	 * Static like batteryReceiver; it is created in onCreate and unbound and set to null in
	 * onDestroy.
	 */
	protected static ServiceConnection mPushServiceConnection;

	/**
	 * Threshold for ResetLight: a saved brightness below it is swapped for defaultLight; onCreate
	 * sets it to 30.
	 */
	protected int lowlight = 0;
	/**
	 * System brightness (0–255) read by SetLight and later restored by ResetLight.
	 */
	protected int sysLigt = 0;
	/**
	 * Brightness ResetLight uses when sysLigt is below lowlight; onCreate sets it to 200.
	 */
	protected int defaultLight = 0;
	// Lua是否初始化完成
	private static boolean lua_init_done = false;

	protected UnityPlayer mUnityPlayer;
	/**
	 * Thread that ran onCreate; isInUIThread compares against it, and it stays null until onCreate
	 * runs.
	 */
	protected Thread m_uiThread;
	/**
	 * The app's targetSdkVersion, not the device's level; when it is below 23 the brightness
	 * guards write settings without checking Settings.System.canWrite.
	 */
	public static int sdkVersion ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		// The player fills the whole window and takes focus, so key events reach this activity
		// with the player as focused view.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// Read before any brightness call, because setScrennManualMode and setBrightnesss check
		// sdkVersion.
		sdkVersion=getApplicationInfo().targetSdkVersion;

		// Runs before mContext and m_uiThread are set, so an override must use the activity
		// argument rather than those fields.
		preload(this);
		UnitySplashSDK.getInstance().onCreate(this,savedInstanceState);

		mContext = this;
		m_uiThread = Thread.currentThread();

		// The helpers are initialised after mContext is set; the shown code calls their static
		// methods only after this point.
		Unity3DHelper.init(this);
		ImagePickerHelper.init(this);
		SoundRecorderHelper.init(this);
		LocationHelper.init(this);
		DoNetRequest.init(this);
		LogHelper.init();

		// quitGame relaunches this class with this extra; if the activity is recreated from that
		// intent instead of receiving it in onNewIntent, the process is killed here.
		if (getIntent().getBooleanExtra("quitGame", false)) {
			killGame();
		}

		// 获取系统亮度
		sysLigt=getSystemBrightness();
		// Puts back the default thresholds of 30 and 200, which the "SetDefaultLigt" handler can
		// change later.
		SetDefaultLigt(30,200);

		//设置手动模式
		setScrennManualMode();

		// From API 26 a service started from here has to be started as a foreground service; older
		// levels use a plain startService. The package name travels in the "Name" extra.
		Intent intent = new Intent(this, PushService.class);
		intent.putExtra("Name", getPackageName());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}

		// The binder reaches NotificationHelper on connect and is cleared with null on disconnect,
		// so its notification calls depend on this connection.
		mPushServiceConnection = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName className) {
				NotificationHelper.setNotificationService(className, null);
			}

			public void onServiceConnected(ComponentName className, IBinder service) {
				NotificationHelper.setNotificationService(className, service);
				NotificationHelper.setForgroundProcName("com.daltatec.x3dgame");
			}
		};
		// BIND_AUTO_CREATE creates the service if the start call above has not already done so.
		bindService(intent, mPushServiceConnection, BIND_AUTO_CREATE);

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is given the current
		// battery state as soon as it is registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryReceiver();
		registerReceiver(batteryReceiver, filter);

    	// Each handler gets the caller's parameter string p and callback string as its second
    	// argument, and returns a string to the caller of CallPlatformFunc; handlers returning
    	// null give the caller null.
    	PlatformInterfaceManager.Instance().RegistPlatformFunc("GetNetWorkType",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String cb)
			{
				return Unity3DHelper.GetNetWorkType();
			}}
		);

		// Despite its key, this returns the package's versionName, and null when the package
		// lookup throws NameNotFoundException.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("getPackageName",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String cb)
			{
				String pkName=null;
				PackageManager manager = mContext.getPackageManager();
				try {
					PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
					pkName = info.versionName;
					if(pkName!=null)
					{
						return pkName;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				return pkName;
			}}
		);

		PlatformInterfaceManager.Instance().RegistPlatformFunc("getChannelId",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String c){
				return PlatformHelper.getChannelId();
			}}
		);

		// Forwards p to PlatformHelper and ignores c.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("DoResUpdate",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String c){
				PlatformHelper.DoResUpdate(p);
				return null;
			}}
		);

		// Passes both strings on, so PlatformHelper gets the script's callback as well as the
		// parameter.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetLuaCallback",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String c){
				PlatformHelper.SetLuaCallback(p,c);
				return null;
			}}
		);

		// Expects JSON such as {"startHour":22,"startMin":0,"endHour":8,"endMin":30}; the four
		// values are only logged. A missing key or bad JSON is caught and printed, and the caller
		// always gets null.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("MipushSetTime",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String c){
				try {
					JSONObject jo = new JSONObject(p);
					int startHour  = jo.getInt("startHour");
					int startMin  = jo.getInt("startMin");
					int endHour  = jo.getInt("endHour");
					int endMin  = jo.getInt("endMin");
					LogHelper.e("Mipush SetTime", "startHour: "+startHour + "startMin: "+startMin+ "endHour: "+endHour+ "endMin: "+endMin);
				}
				catch(JSONException e){
					e.printStackTrace();
				}
				return null;
			}}
		);
		
		// p has to be a decimal integer; Integer.parseInt throws NumberFormatException on anything
		// else and nothing here catches it. The number is only logged by SetLight.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetLight",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String c) {
				SetLight(Integer.parseInt(p));
				return null;
			}}
		);
		
		PlatformInterfaceManager.Instance().RegistPlatformFunc("ResetLight",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String c) {
				ResetLight();
				return null;
			}}
		);

		// Expects {"lowl":n,"defaultl":m} and returns "yes" on success or "false" on a JSON error.
		// The fields are set one by one, so if "lowl" parses but "defaultl" is missing, lowlight
		// has already changed while the caller gets "false".
		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetDefaultLigt",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String c) {
				String sState="false";
				try {
					JSONObject json   = new JSONObject(p);
					lowlight=json.getInt("lowl");
					defaultLight=json.getInt("defaultl");
					SetDefaultLigt(lowlight,defaultLight);
					sState="yes";
				} catch (JSONException e) {
				}
				return sState;
			}}
		);

		// Returns "yes" or "false"; mContext is this activity, so the cast to Activity holds.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("IsNotchScreen",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String c) {
				String sState="false";
				Boolean hasNotch =NotchScreenAdjustHelper.hasNotchScreen((Activity)mContext);
				if(hasNotch){
					sState="yes";
				}
				return sState;
			}}
		);

		//弹出退出对话框
		PlatformInterfaceManager.Instance().RegistPlatformFunc("OpenExitDialog",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String c) {
				exitDialog();
				return null;
			}}
		);

		//Lua初始化完成
		PlatformInterfaceManager.Instance().RegistPlatformFunc("LuaInitDone",new PlatformInterface(){
			@Override
			public String PlatformFunc(String p, String c) {
				// From here on onKeyDown sends the back key to the script's DoBackPress instead of
				// opening the exit dialog; the flag is static, so it stays set for the life of the
				// process.
				lua_init_done = true;
				return null;
			}}
		);

	}
	/**
	 * Does nothing when the device is on API 23 or later, the app targets 23 or later and
	 * write-settings access has not been granted; a missing setting is printed and ignored.
	 */
	public void setScrennManualMode()
	{
		// 6.0 需要动态申请权限
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || sdkVersion < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
			ContentResolver cr = getContentResolver();
			try {
				// 获取当前系统的屏幕亮度模式
				int mode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);
				// 如果是自动调节模式，则改为手动调节
				if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					// Only automatic mode is changed; manual mode stays as it is, and nothing here
					// or in ResetLight sets automatic mode back.
					Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				}
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	public void ResetLight()
	{
		// sysLigt, the system brightness saved by SetLight, is restored; below lowlight it is
		// replaced by defaultLight.
		if(sysLigt<lowlight)
			sysLigt =defaultLight;
		LogHelper.e("ResetLight", ""+sysLigt);
		// Posted to the UI thread because setBrightnesss changes window attributes. Example: saved
		// 20 with lowlight 30 and defaultLight 200 restores 200; saved 120 restores 120.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setBrightnesss(sysLigt);
			}
		});
	}
	/**
	 * Returns false before onCreate, since m_uiThread is still null.
	 */
	public boolean isInUIThread()
	{
		return (m_uiThread == Thread.currentThread());
	}
	
	/**
	 * Returns the device id from Unity3DHelper, despite the method name, and writes it to the info
	 * log.
	 */
	public String getOsType()
	{
		final String deviceId = Unity3DHelper.getDeviceId(this);
		LogHelper.i(TAG, "Device IMEI = " + deviceId);
		return deviceId;
	}

	public String getDeviceModel()
	{
		return Unity3DHelper.getDeviceModelWithManu();
	}
	/**
	 * Only stores the two thresholds; brightness itself is not changed until ResetLight runs.
	 */
	public void SetDefaultLigt(int lowlig ,int defaultLig)
	{
		lowlight=lowlig;
		defaultLight=defaultLig;
	}
	/**
	 * param is only logged; the new brightness is always a fifth of the current system value.
	 * Example: system 150 gives (int)(30.0) = 30; a read of 0 counts as 200 and gives 40. Each
	 * call overwrites sysLigt, so after two calls ResetLight restores the value the second call
	 * read. With a system value of 5 the result is 1, which setBrightnesss ignores. Without
	 * write-settings access on API 23+ nothing changes at all.
	 */
	public void SetLight(final int param)
	{
		// 6.0 需要动态申请权限
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || sdkVersion < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
			setScrennManualMode();
			// 获取系统亮度
			sysLigt=getSystemBrightness();
			if(sysLigt==0)
				sysLigt=200;
			LogHelper.i("SetLight:defaultLigt", ""+sysLigt);
			final int tempLight = (int)(sysLigt*0.2);
			LogHelper.i("SetLight:settingLight", ""+param);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setBrightnesss(tempLight);
				}
			});
		}
	}
	/**
	 * Returns 0 when the setting cannot be found; SetLight treats that 0 as 200.
	 */
	public int getSystemBrightness() {
		int systemBrightness = 0;
		try {
			systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		LogHelper.e("getSystemBrightness", ""+systemBrightness);
		return systemBrightness;
	}
	
	/**
	 * 设置亮度
	 */
	public void setBrightnesss(int brightness) {
		// Values are on the 0–255 system scale, so 255 maps to 1.0f and 128 to about 0.502f.
		// Values of 0 or 1 are ignored entirely. The window attribute takes effect at once. The
		// Settings.System write persists after the app exits and, from API 23, needs the
		// write-settings permission; without it only the window changes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		//这样的设置是立即生效的
		if(brightness>1)
		{
			// The 255.0f divisor forces floating-point division; integer division would give 0 for
			// every value below 255.
			lp.screenBrightness = brightness/255.0f;
			getWindow().setAttributes(lp);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || sdkVersion < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
			}
		}
	}

	/**
	 * Logs the URL and hands it to DoNetRequest; nothing is returned to the caller.
	 */
	public void DoGetRequest(String url){
		LogHelper.e("x3dgame","DoGetRequest url = " + url);
		DoNetRequest.DoGetRequest(url);
	}


	//----------------------- Platform SDK begin -----------------------//
	public void OpenLogin()
	{
		PlatformHelper.openLogin();
	}

	public void OpenYYBLogin(int aAutoLogin)
	{
		PlatformHelper.openYYBLogin(aAutoLogin);
	}
		
	public void Logout(String dummy)
	{
		PlatformHelper.logout(dummy);
	}
	
	public void SendStatistic(int eType, String eventId)
	{
		PlatformHelper.sendSDKStatistic(eType, eventId);
	}
	
	public void OpenUserPanel()
	{
		PlatformHelper.openUserPanel();
	}

	/**
	 * All sixteen arguments are passed unchanged and in the same order to PlatformHelper.openPay.
	 */
	public void OpenPay(
		String chargeId,
		int amount,
		int price,
		int pid,
		int sid,
		int rid,
		String platformUserId,
		String platformUserName,
		String serverName,
		String moneyName,
		float exchange,
		String roleName,
		String extra,
		String ext1,
		String ext2,
		String ext3
		)
	{
		PlatformHelper.openPay(chargeId, amount, price, pid, sid, rid, platformUserId, platformUserName, serverName, moneyName, exchange, roleName, extra, ext1, ext2, ext3);
	}

	public void setUserInfo(int pid,int sid,int rid,String platformUserId,String platformUserName, String serverName, String roleName,int roleLevel, String extra)
	{
		PlatformHelper.setUserInfo(pid, sid, rid, platformUserId, platformUserName, serverName, roleName, roleLevel, extra);
	}
	//----------------------- Platform SDK end -----------------------//

	public String getChannelId()
	{
		return PlatformHelper.getChannelId();
	}
	
	public void RebootApplication()
	{
		// The launch intent is started and the process exits straight after, so the relaunch runs
		// in a new process. restartApp uses a delayed alarm for the same effect.
		Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mStartActivity);
		System.exit(0);
      
	}
	
//----------------------- 弹框   alert diaoyong -----------------------
	private Runnable exitDialogHandler = new Runnable(){
		
		// Builds and shows a new CommonDialog each time it runs, so it must run on the UI thread;
		// exitDialog and exitCommonDialog ensure that. Confirm leads to quitGame, cancel only
		// closes the dialog.
		public void run()
		{
			CommonDialog dialog = new CommonDialog(mContext, R.style.dialog, new CommonDialog.OnCloseListener(){
				@Override
				public void onClick(Dialog dialog, boolean confirm){
					dialog.dismiss();
					if(confirm)
					{
						dialog.dismiss();
	            		LogHelper.e("x3dgame", "GameMain -- > QuitGame");
						quitGame();
	            		
	            	} else {
	            		dialog.dismiss();
	            	}
				}
			});

			// Message, title and button labels all come from string resources, so they follow the
			// device locale.
			dialog.setMessage(getString(R.string.title_exit))
					.setTitle(getString(R.string.tips))
					.setPositiveButton(getString(R.string.ok))
					.setNegativeButton(getString(R.string.cancel))
					.show();
	    }
	};
	
	/**
	 * 调用SDK弹出退出弹出框
	 */
	public void exitDialog()
	{
		LogHelper.d("Jave diaoyong", "exitdialog");
		// When the platform SDK has its own exit flow, it gets a runnable that only tells GameMain
		// to QuitGame; this path does not call quitGame, so no quit intent is sent from here.
		if(PlatformHelper.isSdkExit())
		{
			PlatformHelper.doSdkQuit(new Runnable() {
				@Override
				public void run() {
					UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
				}
			});
		}
		else
		{
			// Runs the dialog at once on the UI thread and posts it from any other thread.
			if(isInUIThread())
			{
				exitDialogHandler.run();
			}
			else
			{
				runOnUiThread(exitDialogHandler);
			}
		}
	}

	/**
	 * 弹出公用退出提示框
	 */
	public void exitCommonDialog()
	{
		// Always shows the shared dialog and skips the platform SDK check that exitDialog makes.
		LogHelper.d("Jave diaoyong", "exitCommonDialog");
		if(isInUIThread())
		{
			exitDialogHandler.run();
		}
		else
		{
			runOnUiThread(exitDialogHandler);
		}
	}
	
	/**
	 * 退出游戏
	 */
	public void quitGame()
	{
        LogHelper.d(TAG, "quitGame");
		// Unity is told first, then the intent goes to this same class. CLEAR_TOP with SINGLE_TOP
		// lets a running instance receive it in onNewIntent, which kills the process.
		UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
		Intent quitIntent = new Intent(mContext, mContext.getClass());
		quitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		quitIntent.putExtra("quitGame", true);
    	mContext.startActivity(quitIntent);
	}
	
	/**
	 * Arguments pass unchanged to NotificationHelper, which works through the service bound in
	 * onCreate.
	 */
	public void scheduleNotification (int idx, int delay, String title, String ticker,
			int showTimes) {
		NotificationHelper.scheduleNotification (idx, delay, title, ticker,
				showTimes);
	}
	
	public void unscheduleNotification (int idx) {
		NotificationHelper.unscheduleNotification (idx);
	}
	
	public void unscheduleAllNotifications () {
		NotificationHelper.unscheduleAllNotifications ();
	}
	
	public void readyForNotificationService () {
		NotificationHelper.readyForNotificationService ();
	}
	
	//----------------------- 图片相关 begin -----------------------//	
	// 调用摄像头拍照
	public void takePhoto(final String type) {
		LogHelper.e("x3dgame", "takePhoto begin and type = " + type);
		// The literal is the receiver of equals, so a null type is safe; any value other than the
		// two shown is logged and ignored.
		if ("takePhoto".equals(type)) {
			openCamera();
		} else if ("openPhotoAlbum".equals(type)) {
			openPhotoLibrary();
		}
	}

	public void openCamera() {
		LogHelper.d("x3dgame","openCamera begin ");
		ImagePickerHelper.openCamera();
	}

	public void openPhotoLibrary() {
		LogHelper.d("x3dgame","openPhotoAlbum begin");
		ImagePickerHelper.openPhotoLibrary();
	}
	
	/**
	 * The two debug logs include both file paths; the resize result comes straight from
	 * ImagePickerHelper.
	 */
	public boolean resizeJpegImage(String src_jpeg_file_path, String dest_jpeg_file_path, int dest_max_width_resolution, int dest_max_height_resolution, int output_jpeg_quality)
	{
		LogHelper.d("_________","HELLO -> resizeJpegImage");
		LogHelper.d("____","HELLO ->" + src_jpeg_file_path + "   " + dest_jpeg_file_path);
		return ImagePickerHelper.resizeJpegImage(src_jpeg_file_path, dest_jpeg_file_path, dest_max_width_resolution, dest_max_height_resolution, output_jpeg_quality);
	}
	//----------------------- 图片相关 end -----------------------//
	//----------------------- 微信相关 begin -----------------------//
	public void setWXKey(String key) {}
	/**
	 * These voice methods have empty bodies, so calls return without effect.
	 */
	public void VoiceSetPath(String path) {}
	public void VoiceStart(){}
	public void VoiceStop(){}
	public void VoiceCancel(){}
	//----------------------- 微信相关 end -----------------------//
	
	private String mRecordPath = "";

	public void startRecord(String path) {
		// When permission has to be requested, recording starts from onRequestPermissionsResult
		// with the path kept here.
		mRecordPath = path;
		// With access already granted recording starts at once; otherwise it waits for the user's
		// answer in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(X3DGameAppCompatActivity.this,
				Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			//申请RECORD_AUDIO权限
			ActivityCompat.requestPermissions(X3DGameAppCompatActivity.this,
					new String[]{Manifest.permission.RECORD_AUDIO},
					REQUEST_RECORD_AUDIO);
		} else {
			SoundRecorderHelper.startRecord(path);
		}
	}

	public void stopRecord() {
		// Stop, play and end are plain delegations; none of them checks the recording permission
		// again.
		SoundRecorderHelper.stopRecordCompatActivity();
	}

	public void playRecord(String name, String path) {
		SoundRecorderHelper.playRecordCompatActivity(name, path);
	}

	public void endRecord() {
		SoundRecorderHelper.endRecordCompatActivity();
	}

	public void startUpdatingLocation() {
		// The location methods here only delegate; fixes and the pending flag live in
		// LocationHelper.
		LocationHelper.startUpdatingLocation();
	}

	public void stopUpdatingLocation() {
		LocationHelper.stopUpdatingLocation();
	}
	public double getLatitude(){
		return LocationHelper.getLatitude();
	}
	public double getLongitude(){
		return LocationHelper.getLongitude();
	}
	public boolean isPendingUpdate(){
		return LocationHelper.isPendingUpdate();
	}
	public void setPendingUpdate(boolean p){
		LocationHelper.setPendingUpdate(p);
	}
	public double calcGPSDistance(float laa, float loa, float lab,float lob)
	{
		return LocationHelper.calcGPSDistance(laa, loa, lab, lob);
	}
	
	public int getNumberOfCPUCores()
	{
		// This run of getters delegates to Unity3DHelper without caching or checks, so each call
		// gets a fresh value.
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
	
	public byte[] readBytesFromAssets(String filename)
	{
		return Unity3DHelper.readBytesFromAssets(filename);
	}
	
	public long getSDCardAvailaleSize()
	{
		return Unity3DHelper.getSDCardAvailaleSize();
	}
	
	/**
     * SDCard是否可用
     * @return true-可用	false-不可用
     */
	public boolean checkSDCardUsable()
	{
		return Unity3DHelper.checkSDCardUsable();
	}
	
	public long getVailMemory()
	{
		return Unity3DHelper.getVailMemory();
	}
	
	public float getScreenWidth()
	{
		return Unity3DHelper.getScreenWidth();
	}
	
	public float getScreenHeight()
	{
		return Unity3DHelper.getScreenHeight();
	}
	
	public float getScreenMetricsWidth()
	{
		return Unity3DHelper.getScreenMetricsWidth();
	}
	
	public float getScreenMetricsHeight()
	{
		return Unity3DHelper.getScreenMetricsHeight();
	}
	
	public float getScreenInches()
	{
		return Unity3DHelper.getScreenInches();
	}

	public int getDPI()
	{
		return Unity3DHelper.getDPI();
	}
	
	public String getLocalIpAddress()
	{
		return Unity3DHelper.getLocalIpAddress();
	}
	
	public String getMacAddress()
	{
		return Unity3DHelper.getMacAddress();
	}
	
	public void openLink(final String link){
		Unity3DHelper.openLink(link);
		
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
	
	/**
	 * Returns true for directories as well as files. Any exception, such as the
	 * NullPointerException that new File(null) throws, gives false.
	 */
	public boolean IsFileExist(String strFile){
		boolean isExist = false;
        try{
            File f = new File(strFile);
            if(f.exists()){
                isExist = true;
            }
        }catch(Exception e){
        }
        return isExist;
	}
	
	//----------------------- PlatformInterfaceManager .h -----------------------//
	/**
	* 调用平台侧接口方法
	*/
	public String CallPlatformFunc(String actionName, String param, String cb)
	{
		// Dispatches by name to the handlers registered in onCreate; the result string is passed
		// back unchanged.
		return PlatformInterfaceManager.Instance().CallPlatformFunc(actionName, param, cb);
	}

	
	//----------------------- JPush .h -----------------------//
	public void Jpush_Init(){}
	/**
	 * These push methods have empty bodies, and the getters return "" rather than null.
	 */
	public void Jpush_Stop(){}
	public void Jpush_Resume(){}
	public String Jpush_GetRegistationID(){ return ""; }
	public void Jpush_SetTag(String mTag){}
	public void Jpush_SetAlias(String mAlias){}
	public void Jpush_SetPushTime(String m_days,String m_startTime,String  m_endTime){}
	public void CreateJPushLocalNotification(long style,String content,String title,long id,long time){}
	public void RemoveLocalNotificationById(long id){}
	public void ClearLocalNotification(){}

	//----------------------- MiPush .h -----------------------//
	public void MiPush_Init(){}
	/**
	 * Empty like the push methods above; MiPush_GetRegID always returns "".
	 */
	public void MiPush_Close(){}
	public void MiPush_Pause(){}
	public void MiPush_Resume(){}
	public void MiPush_SetAlias(String alias){}
	public void MiPush_UnSetAlias(String alias){}
	public void MiPush_SetUserAccount(String userAccount){}
	public void MiPush_UnSetUserAccount(String userAccount){}
	public String MiPush_GetRegID(){return "";}


	/**
	 * Returns the package name itself, unlike the "getPackageName" handler, which returns the
	 * version name; null if the lookup throws.
	 */
	public String getPkgName()
	{
		String pkName=null;
		PackageManager manager = mContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			pkName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pkName;
	}

	public void showProgress(String str)
	{
		Unity3DHelper.showProgress(str);
	}
	public void closeProgress()
	{
		Unity3DHelper.closeProgress();
	}
	
	public String getManufacturer(){
		// Read straight from Build, without going through Unity3DHelper.
		return Build.MANUFACTURER;
	}
	
	//----------------------- xzg 新增接口 -----------------------
	
	protected void onStart()
	{
		// The framework call comes first, then Unity and the platform SDK are told in that order.
		LogHelper.d("ActivityState","onStart");
		super.onStart();
		UnityPlayer.UnitySendMessage("GameMain", "onStart", "");
		PlatformHelper.onStart();
	}
	
	/**
	 * The player is paused before the framework's onPause; onResume mirrors this by resuming it
	 * before super.onResume.
	 */
	protected void onPause()
	{
		LogHelper.d("ActivityState","onPause");
		mUnityPlayer.pause();
		super.onPause();
	    UnityPlayer.UnitySendMessage("GameMain", "onPause", "");
		PlatformHelper.onPause();
	}
	
	protected void onStop()
	{
		LogHelper.d("ActivityState","onStop");
		super.onStop();
		// Message names must match the Unity-side method names exactly: onStart, onPause and
		// onStop are lower-case here while OnRestart and OnResume are capitalised.
		UnityPlayer.UnitySendMessage("GameMain", "onStop", "");
		PlatformHelper.onStop();
	}
	
	protected void onRestart()
	{
		LogHelper.d("ActivityState","onRestart");
		super.onRestart();
		UnityPlayer.UnitySendMessage("GameMain", "OnRestart", "");
		PlatformHelper.onRestart();
	}
	
	/**
	 * Last focus state seen by onWindowFocusChanged; onResume reads it.
	 */
	private boolean m_hasFocus = false;
	
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The player is told about every focus change, and the value is kept for onResume.
		mUnityPlayer.windowFocusChanged(hasFocus);
		m_hasFocus = hasFocus;
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events, such as repeated keys or a string of characters, go straight to
		// the player; all others go through normal dispatch to onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Every key-up goes to the player, the back key included, whereas onKeyDown handles back
		// itself.
		return mUnityPlayer.injectEvent(event);
	}
	
	protected void onResume()
	{
		LogHelper.d("ActivityState","onResume");
		mUnityPlayer.resume();
		super.onResume();
		UnityPlayer.UnitySendMessage("GameMain", "OnResume", "");
	  // fake short lost focus
	  if (!m_hasFocus)
	  {
		// Only the framework is called, not mUnityPlayer.windowFocusChanged, so the player's focus
		// state is untouched; m_hasFocus is false here, so the pair ends with focus false again.
		super.onWindowFocusChanged(true);
		super.onWindowFocusChanged(m_hasFocus);
	  }
	  PlatformHelper.onResume();
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The player gets every configuration change after the framework has handled it.
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	public void copyToClipBoard(String text){
        LogHelper.d("x3dgame","copyToClipBoard text = " + text);
        // Copied into a final local so the anonymous Runnable can capture it; the write itself
        // runs on the UI thread.
        final String clipText = text;
        //在UI线程中写入剪贴板
        runOnUiThread(new Runnable(){
            public void run() {
                android.content.ClipboardManager c = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(clipText);
            }
        });
    }
	  
    public String getTextFormClipBoard(){
        LogHelper.d("x3dgame","getTextFormClipBoard");
        android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            String resultString = "";
            // Returns null, with a toast posted to the UI thread, when there is no primary clip.
            // Otherwise every item is coerced to text and joined without separators, so items "ab"
            // and "cd" give "abcd". The read itself runs on the calling thread.
            if (!(clipBoard.hasPrimaryClip())) {
                // 没有内容可以去粘贴
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(mContext, "剪贴板为空", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            } else {
                ClipData clipData = clipBoard.getPrimaryClip();
                int count = clipData.getItemCount();
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    CharSequence str = item.coerceToText(mContext);
                    resultString += str;
            }
        }
        return resultString;
    }
    
    public int GetBatteryLevel()
	{
    	// Comes from Unity3DHelper.getLevel; this method does not read batteryReceiver.
    	return Unity3DHelper.getLevel();
	}
  
	public void popUpdateAlertView(final String title, final String message, final String okString, final String cancelString, final String url) {
    	// The arguments are final so the posted Runnable can capture them; the alert always shows
    	// on the UI thread.
    	if(isInUIThread()){
        	Unity3DHelper.popUpdateAlertView(title, message, okString, cancelString, url);
        }else{
        	runOnUiThread(new Runnable(){
        		public void run(){
        			Unity3DHelper.popUpdateAlertView(title, message, okString, cancelString, url);
		        }
		    });
        }
	}
    
	public void openCrashReport()
	{
	}
  
	/*方法：KeycodeBack监听，Lua初始化完成前调用exitDialog()，之后交给脚本处理。*/
  	public boolean onKeyDown(int keycode, KeyEvent keyevent)
	{
		// Back is always reported as handled, whichever path deals with it; other keys report the
		// player's own result.
		boolean bEvent=true;
		if(KeyEvent.KEYCODE_BACK == keycode) {
			LogHelper.d(TAG, "KeyEvent.KEYCODE_BACK");
			// Until the script reports LuaInitDone, back opens the exit flow; after that the
			// script decides what back does.
			if (!lua_init_done) {
				exitDialog();
			} else {
				PlatformInterfaceManager.Instance().CallScriptFunc("DoBackPress", "");
			}
		}else{
			bEvent=mUnityPlayer.injectEvent(keyevent);
		}
		return bEvent;
	}
	  
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touch and generic motion events go to the player without any filtering.
		return mUnityPlayer.injectEvent(event);
	}
	
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
  
	protected void onDestroy ()
	{
		// The player shuts down before the framework's onDestroy, while the window still exists.
		mUnityPlayer.quit();
		super.onDestroy();
		LogHelper.d("ActivityState","onDestroy");
    
		// The static receiver may have been replaced by another instance's onCreate; the null
		// check stops a second unregister after it is cleared.
		if (batteryReceiver != null) {
			this.unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		
		// NotificationHelper is released before this activity's own unbind, then the platform SDK
		// is told last.
		NotificationHelper.unbindService();
		
		if (mPushServiceConnection != null) {
			unbindService(mPushServiceConnection);
			mPushServiceConnection = null;
		}
		
		PlatformHelper.exit();
    }
	  
	@Override
	protected void onNewIntent(Intent intent)
	{
	    super.onNewIntent(intent);
	    // Checked before logging and before PlatformHelper sees the intent, so a quit intent never
	    // reaches the platform SDK.
	    if (intent.getBooleanExtra("quitGame", false)) {
			killGame();
		}
	    LogHelper.d("ActivityState","onNewIntent");
	    PlatformHelper.onNewIntent(intent);
	}

	private void killGame() {
    	LogHelper.d("X3DGameActivity","killGame");
		// Ends the whole process, not just this activity, so everything running in it stops as
		// well.
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
    }
  
	public void updatePhoto(final String path) {
		LogHelper.e("x3dgame","updatephoto : " + path);
		runOnUiThread(new Runnable() {
			public void run() {
				// getDiskBitmap deletes the file once it has been read, so the file is gone even
				// when the gallery insert below fails.
				Bitmap bmp = getDiskBitmap(path);
				if (bmp != null) {
					String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, "myPhoto", "");
					LogHelper.e("x3dgame", "save to library url : " + url);
					// insertImage returns null when the gallery insert fails; then no scan
					// broadcast and no toast follow.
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
  
	/**
	 * A null uri gives null; a null cursor throws IllegalArgumentException. Only a result with
	 * exactly one row yields the DATA column, and the cursor is always closed in finally.
	 */
	private String getFilePathByContentResolver(Context context, Uri uri) {    
		String filePath  = null;    
		if( null != uri ) {      
			Cursor c = context.getContentResolver().query(uri, null, null, null, null);    
			if (c == null) {
				throw new IllegalArgumentException( "Query on " + uri + " returns null result.");    
			}    
			try {      
				if ((c.getCount() == 1) && c.moveToFirst()) {      
					filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));      
				}    
			} finally {
				c.close();    
			}    
		}
		return filePath;  
	}

	private Bitmap getDiskBitmap(String path) {
		Bitmap bitmap = null;
		try {
			File file = new File(path);
			if (file.exists()) {
				// decodeFile returns null for data it cannot decode, and the file is deleted
				// either way; a missing file gives null and nothing is deleted.
				bitmap = BitmapFactory.decodeFile(path);
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    	return bitmap;
	}
  
	/**************************** About Bowser ****************************/
  
	public void OpenBowser(String url){
		LogHelper.e("openBrowser", "url = " + url);
	    // Opens WebViewHelper as a separate activity with the URL in the "url" extra rather than
	    // an external browser.
	    Intent intent = new Intent(X3DGameAppCompatActivity.this, WebViewHelper.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("url", url);
	    intent.putExtras(bundle);
	    startActivity(intent);
	}
  
	/**************************** About Application ****************************/
  
	public void restartApp()
	{
		LogHelper.i(TAG, "restartApp");
		Intent mStartActivity = new Intent(X3DGameAppCompatActivity.this, mContext.getClass());
		int mPendingIntentId = 123456;
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with id 123456. The RTC alarm
		// fires 100 ms later and relaunches this activity class after System.exit has ended the
		// process.
		PendingIntent mPendingIntent = PendingIntent.getActivity(X3DGameAppCompatActivity.this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, mPendingIntent);
		System.exit(0);  
	}

	/*<返回值>0: 删除成功
          1: 需删除的目录不存在
          2：需删除的目录下存在问题*/
	public int clearCache(String parentPath)
	{
		// Code 2 comes from delete() returning false: an exception, or a file left undeleted.
		LogHelper.i(TAG, "clearCache----cachePath = " + parentPath );
		File file = new File(parentPath);
		// A missing path returns 1 before any deletion. Example: an absent "/x/cache" gives 1, and
		// one removed completely gives 0.
		if(!file.exists()){
			LogHelper.i(TAG, "clearCache----cachePath not exist");
			return 1;
		}

		boolean result=delete(file);
		if(result){
			return 0;
		}else{
			LogHelper.i(TAG, "clearCache----delete failed");
			return 2;
		}
	}	

	/**
	 * Returns true when the file is gone afterwards, so a child that could not be deleted keeps its
	 * directory and yields false. A directory whose listFiles returns null throws inside the try and
	 * yields false.
	 */
	private boolean delete(File file) {		
		boolean valid = false;

		try {
			if (file.exists()) {
				if (file.isFile()) { // 判断是否是文件    
					file.delete(); // 删除文件
				} else if (file.isDirectory()) { // 否则如果它是一个目录
					File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
					// Each child's own result is ignored; a child left behind makes the
					// directory's own delete fail, and the final exists check then reports false.
					for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
						delete(files[i]); // 把每个文件用这个方法进行迭代
					}
					file.delete(); // 删除文件夹
				}
			} else {
				LogHelper.i(TAG, "所删除的文件不存在！" + '\n');
			}
			// A path that did not exist at the start also counts as success.
			valid = !file.exists();
		} catch (Exception e) {
			LogHelper.i(TAG, "unable to delete the folder!");
		}
		return valid;
	}

	public UnityPlayer getUnityPlayer() {
		// The same player that onCreate made the content view; null before onCreate.
		return mUnityPlayer;
	}
	
	//----------------- Splash SDK -----------------
	public void hideSplash(){
		// Hands off to the splash SDK singleton that onCreate set up.
		UnitySplashSDK.getInstance().onHideSplash();
	}

	/**
	 * 显示需要权限弹框
	 */
	public void showNeedPermissionDialog(final String requestPermission) {
		// Confirming opens the matching system settings screen; cancelling only closes the dialog.
		CommonDialog dialog = new CommonDialog(mContext, R.style.dialog, new CommonDialog.OnCloseListener(){
			@Override
			public void onClick(Dialog dialog, boolean confirm){
				dialog.dismiss();
				if(confirm)
				{
					startAppSettings(requestPermission);
				}
			}
		});

		// The resource name is "reason." followed by the full permission string; if no such string
		// exists, getIdentifier returns 0 and getString throws Resources.NotFoundException.
		int resId = getResources().getIdentifier("reason." + requestPermission, "string", getPackageName());
		dialog.setMessage(getString(resId))
				.setTitle(getString(getResources().getIdentifier("app_name", "string", getPackageName())))
				.setPositiveButton(getString(getResources().getIdentifier("go", "string", getPackageName())))
				.setNegativeButton(getString(getResources().getIdentifier("skip", "string", getPackageName())))
				.showNeverRemind("showNeedPermissionDialog")
				.show();
	}
	// 启动应用的设置
	private void startAppSettings(String permission) {
		// WRITE_SETTINGS is granted on its own system screen rather than through a runtime
		// request, so it gets ACTION_MANAGE_WRITE_SETTINGS; every other permission opens the app
		// details page.
		if(Manifest.permission.WRITE_SETTINGS.equals(permission)){
			Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse(PACKAGE_URL_SCHEME+getPackageName()));
			startActivityForResult(intent,REQUEST_CODE_WRITE_SETTINGS);
		}else{
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse(PACKAGE_URL_SCHEME+getPackageName()));
			startActivity(intent);
		}

	}

	/**
	 * Both settings intents need a "package:" URI, which names this app's package.
	 */
	private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

	/**
	 * 请求权限回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogHelper.d(TAG, "onRequestPermissionsResult:"+requestCode);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An interrupted request gives empty arrays and nothing to act on.
		if (grantResults.length == 0) {
			return;
		}
		switch (requestCode) {
			case REQUEST_STORAGE: {
				// A denial with no rationale to show means the user chose not to be asked again,
				// so only then does the settings dialog appear; any other denial does nothing.
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// 用户勾选了不再询问  check: shouldShowRequestPermissionRationale
					if (grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
						showNeedPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
					}
				} else {
					//已经授权则不需要回调了吧
				}
				return;
			}
			case REQUEST_RECORD_AUDIO: {
				// A rationale leads to a toast; otherwise the settings dialog appears. A grant
				// starts recording with the path that startRecord saved.
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					if(shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)){
						Toast.makeText(this,getString(R.string.tips_permission_record), Toast.LENGTH_LONG).show();
					}else{
						showNeedPermissionDialog(Manifest.permission.RECORD_AUDIO);
					}
				} else {
					SoundRecorderHelper.startRecord(mRecordPath);
				}
				return;
			}
			case REQUEST_CODE_WRITE_SETTINGS: {
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// The settings dialog appears only while write access is still missing and no
					// rationale is offered.
					if (!Settings.System.canWrite(this) && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_SETTINGS)) {
						showNeedPermissionDialog(Manifest.permission.WRITE_SETTINGS);
					}
				} else {
					//已经授权则不需要回调了吧
				}
				return;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result goes to the platform SDK first, and the two picture codes also go to
		// ImagePickerHelper.
		PlatformHelper.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case INTENT_TAKE_PICTURE:
			case INTENT_GET_PHOTO:
				ImagePickerHelper.onPickFinish(requestCode, resultCode, intent);
				break;
		}
	}

	/**
	 * Empty hook; it gets the activity as an argument because mContext is still null when onCreate
	 * calls it.
	 */
	public void preload(Activity activity){
	}

	/**
	 * Returns "" when the package lookup fails. A value stored as a string is returned as it is;
	 * otherwise getInt is used with a default of 0, so a numeric value such as 12345 gives "12345"
	 * and a missing key gives "0".
	 */
	public String getMetaData(String key){
		ApplicationInfo appInfo = null;
		try {
			appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		String rs = appInfo.metaData.getString(key);
		if(rs==null){
			rs = String.valueOf(appInfo.metaData.getInt(key));
		}
		return rs;
	}
}
