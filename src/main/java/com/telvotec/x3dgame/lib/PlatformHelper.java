/*
 * Static bridge between the game and a platform SDK object: init stores the SDK and context, and
 * the lifecycle, login, payment and query methods forward their arguments to the matching SDK call
 * only when init has supplied a non-null SDK, otherwise doing nothing or returning a fixed
 * fallback value. Results flow back the other way: loginResult packs key/value pairs into JSON for
 * the Unity "GameMain" object, while showExitDialog and relogin go through
 * PlatformInterfaceManager.CallScriptFunc. SetLuaCallback fills a name-to-function-id table that
 * showExitDialog reads, so that id must be registered before the dialog is shown.
 */
package com.telvotec.x3dgame.lib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper {
	/**
	 * Null until init runs; every forwarding method checks it, so calls made before init are
	 * dropped or answered with the fallback values below.
	 */
	private static IQdSDKAbstract mSdk = null;
	private static Context mContext = null;
	private static final  String TAG = PlatformHelper.class.getName();
	/**
	 * Shared static table from callback name to the script function id given to SetLuaCallback;
	 * showExitDialog reads its "showExitDialog" entry.
	 */
	private static HashMap<String, String> CallbackList = new HashMap<String, String>();
	
	/**
	 * Must run before the other calls here have any effect; a second call replaces both the SDK
	 * and the context.
	 */
	public static void init(IQdSDKAbstract sdk , Context context){	
		Log.d(TAG, "init");
		mSdk = sdk;
		mContext = context;
	}	
	
	public static void openLogin(){		
		Log.d(TAG, "openLogin");
		if(mSdk != null){
			mSdk._QdopenLogin();
		}
	}
	
	public static void openYYBLogin(int unityOrVersion)
	{
		Log.d(TAG, "openYYBLogin");
		if (mSdk != null)
		{
			mSdk._QdopenYYBLogin(unityOrVersion);
		}
	}
	
	/**
	 * Returns false when no SDK has been set.
	 */
	public static boolean isSdkExit()
	{
		Log.d(TAG, "isSdkExit");
		if (mSdk != null)
		{
			return mSdk._QdisSdkQuit();
		}
		
		return false;
	}
	
	/**
	 * The callback is handed to the SDK; with no SDK set it is never run.
	 */
	public static void doSdkQuit(Runnable callback)
	{
		if (mSdk != null)
		{
			Log.d(TAG, "doSdkQuit");
			mSdk._QddoSdkQuit(callback);
		}
	}
	
	public static void onResume(){
		if(mSdk != null){
			mSdk._QdonResume();
		}
	}
	
	public static void onPause(){
		if(mSdk != null){
			mSdk._QdonPause();
		}
	}	
	
	public static void onActivityResult(int requestCode , int resultCode , Intent data){
		if(mSdk != null){
			mSdk._QdonActivityResult(requestCode, resultCode, data);
		}
	}
	
	public static void showDialog(String pTitle ,String pMessage){
		if(mSdk != null){
			mSdk._QdshowDialog(pTitle, pMessage);
		}
	}
	
	public static void openPay(String chargeId , int amount , int price , int pid, int sid , int rid, String platformUserId , String platformUserName , String serverName ,String moneyName ,float exchange ,String roleName, String extra , String ext1 ,String ext2, String ext3){
		if(mSdk != null){
			mSdk._QdopenPay(chargeId, amount, price, pid, sid, rid, platformUserId, platformUserName, serverName, moneyName, exchange, roleName, extra, ext1, ext2, ext3);
		}
	}
	
	public static void openUserPanel()
	{
		if (mSdk != null){
			mSdk._QdopenUserPanel();
		}
	}	
	
	public static void sendSDKStatistic(int step , String msg){
		if(mSdk != null){
			mSdk._QdSendStatistic(step, msg);
		}
	}
	
	public static void setUserInfo(int pid, int sid , int rid , String platformUserId , String platformUserName , String serverName ,String roleName , int roleLevel,
	String extraInfo){
		if(mSdk != null){
			mSdk._QdsetUserInfo( pid,  sid,  rid,  platformUserId,  platformUserName,  serverName, roleName, roleLevel,
			 extraInfo);
		}		
	}
	
	public static void login(String pid , String sid , String uid , Object o){
		Log.d(TAG, "login");
		if(mSdk != null){
			mSdk._Qdlogin(pid,sid,uid,o);
		}
	}	
	
	public static void logout(String message){
		Log.d(TAG, "logout");
		if(mSdk != null){
			mSdk._Qdlogout(message);
		}
	}	
	
	public static void onStart(){
		Log.d(TAG, "onStart");
		if(mSdk != null){
			mSdk._QdonStart();
		}
	}
	
	public static void onStop(){
		Log.d(TAG, "onStop");
		if(mSdk != null){
			mSdk._QdonStop();
		}
	}
	
	public static void onRestart(){
		Log.d(TAG, "onRestart");
		if(mSdk != null){
			mSdk._QdonRestart();
		}
	}
	
	public static void onNewIntent(Intent intent){
		Log.d(TAG, "onNewIntent");
		if(mSdk != null){
			mSdk._QdonNewIntent(intent);
		}
	}
	
	public static void onDestory(){	
		Log.d(TAG, "onDestory");
		if(mSdk != null){
			mSdk._QdonDestory();
		}	
	}

	public  static void exit(){
		Log.d(TAG, "exit");
		if(mSdk != null){			
			mSdk._Qdexit();
		}
	}
	
	/**
	 * -3 is returned only when init has not supplied an SDK; every other code comes from the SDK
	 * itself.
	 */
	public static int getLoginState(String platformUserInfo){
		Log.d(TAG,"getLoginState");
		
		if(mSdk != null){
			return mSdk._QdgetLoginState(platformUserInfo);
		}
		else
		{
			return -3;
		}		
	}
	
	public static String getError(String errorInfo){
		Log.d(TAG,"getError");
		if(mSdk != null)
			return mSdk._QdgetError(errorInfo);
		return "[FATAL ERROR] Platform SDK is not inited yet.";		
	}
	
	/**
	 * Before init the channel id is reported as "0", and getPlatformAppId below does the same.
	 */
	public static String getChannelId(){
		Log.d(TAG, "getChannelId");
		if(mSdk != null){
			return mSdk._QdgetChannelId();
		}		
		return "0";
	}
	
	public static void DoResUpdate(String str)
	{
		Log.d(TAG, "DoResUpdate");
		if(mSdk != null){
			mSdk._QddoResUpdate(str);
		}
	}
	
	public static String getPlatformAppId(){
		Log.d(TAG, "getPlatformAppId");
		if(mSdk != null){
			return mSdk._QdgetPlatformAppId();
		}		
		return "0";
	}
	
	public static void playAnimation(){
		Log.d(TAG, "playAnimation");
		if(mSdk != null){
			mSdk._QdplayAnimation();
		}
	}
	
	/**
	 * Convenience overload that fills in result code 1 and empty username, user id and token.
	 */
	public static void loginResult(String[] keyvalues)
	{		
		Log.d(TAG, "native loginResult");
		nativeLoginCallback(1,"","","",keyvalues);
	}	
	
	public static void loginResult(int resultCode , String username , String userid , String token, String[] keyvalues){
		Log.d(TAG,"native loginResult");
		nativeLoginCallback(resultCode, username, userid, token, keyvalues);
	}
	
	public static void logoutCallback(){		
		Log.d(TAG, "native logoutCallback");
		nativeLogoutCallback();
	}
	
	// keyvalues holds alternating key/value entries, forwarded to Unity as a JSON object
	private static void nativeLoginCallback(int resultCode,String username,String userid,String token,String[] keyvalues){
		// Only keyvalues reach Unity; resultCode, username, userid and token are not put into the
		// JSON.
		JSONObject jsonObject = new JSONObject();
		int i = 0;
		try {
			// Steps two entries at a time, so {"uid","42","name","bob"} becomes
			// {"uid":"42","name":"bob"}; the array needs an even length because keyvalues[i + 1]
			// is read for each key.
			for (; i < keyvalues.length; i += 2) {
				jsonObject.put(keyvalues[i], keyvalues[i + 1]);
			}
			// The message is sent only after every pair is added; a JSONException skips it, so
			// Unity then receives no LoginResult.
			UnityPlayer.UnitySendMessage("GameMain", "LoginResult", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private static void nativeLogoutCallback(){
	}
	/**
	 * Fallback used by PlatformInterfaceManager.CallPlatformFunc when no Java handler is
	 * registered for the key; the callback handle is passed straight through to the SDK.
	 */
	public static void callSdkFunc(String key, String data, String callback_handle) {
		if (mSdk != null)
		{
			mSdk._QdCallSdkFuncFromLua(key, data, callback_handle);
		}
	}
	
	/**
	 * Goes to the JNI method nativeCallScriptFunc, not through Unity's message path that the other
	 * callbacks use.
	 */
	public static void callScriptFunc(int callback_handle, String data) {
		nativeCallScriptFunc(callback_handle, data);
	}
	private static native void nativeCallScriptFunc(int callback_handle, String data);

	/**
	 * A later call with the same name overwrites the earlier function id.
	 */
	public static void SetLuaCallback(String name,String functionId){
		CallbackList.put(name, functionId);
	}

	/**
	 * Uses the id stored by SetLuaCallback("showExitDialog", ...); if none was stored, null is
	 * passed on as the callback name.
	 */
	public static void showExitDialog(String jsonMsg){
		PlatformInterfaceManager.Instance().CallScriptFunc(CallbackList.get("showExitDialog"),jsonMsg);
	}

	/**
	 * Asks the script side to run its "logout" callback by name with empty data, without going
	 * through the SDK.
	 */
	public static void relogin(){
		LogHelper.d(TAG, "platformHelper.relogin()");
		PlatformInterfaceManager.Instance().CallScriptFunc("logout", "");
	}
}
