/*
 * Connects the game's platform abstraction to the lejuxiaomi SDK. _Qdinit, run from the
 * constructor, registers callbacks for init, login, logout, account switch, pay and exit, then
 * starts the SDK with product values read from the activity's metadata. Login results go to
 * PlatformHelper.loginResult. Logout and account switch both lead to PlatformHelper.relogin, and a
 * successful exit quits the game. The game-facing calls post their SDK work to the UI thread, and
 * the lifecycle hooks forward directly to Sdk. _QdsetUserInfo records the role level that later
 * payment orders carry.
 */
package com.daltatec.w4.lejuquickmhzt;

import android.app.Activity;
import android.content.Intent;

import com.lejuxiaomi.Extend;
import com.lejuxiaomi.Payment;
import com.lejuxiaomi.Platform;
import com.lejuxiaomi.Sdk;
import com.lejuxiaomi.User;
import com.lejuxiaomi.entity.GameRoleInfo;
import com.lejuxiaomi.entity.OrderInfo;
import com.lejuxiaomi.entity.UserInfo;
import com.lejuxiaomi.notifier.ExitNotifier;
import com.lejuxiaomi.notifier.InitNotifier;
import com.lejuxiaomi.notifier.LoginNotifier;
import com.lejuxiaomi.notifier.LogoutNotifier;
import com.lejuxiaomi.notifier.PayNotifier;
import com.lejuxiaomi.notifier.SwitchAccountNotifier;
import com.telvotec.x3dgame.X3DGameActivity;
import com.telvotec.x3dgame.lib.IQdSDKAbstract;
import com.telvotec.x3dgame.lib.LogHelper;
import com.telvotec.x3dgame.lib.PlatformHelper;

public class GamePlatformSdk extends IQdSDKAbstract {

    /**
     * Set once in _Qdinit; every later SDK call and callback uses this activity.
     */
    private X3DGameActivity mContext = null;
    /**
     * Holds an empty string until _QdsetUserInfo runs, so a payment opened before any role report
     * sends an empty user level.
     */
    private String role_level = "";
    /**
     * Static, so it is shared by all instances and stays set for the life of the process, not just
     * of one activity.
     */
    private static boolean has_login = false;
    private static final String TAG = GamePlatformSdk.class.getName();
    private static String product_code = "";
    private static String product_key = "";

    public GamePlatformSdk(Activity activity) {
        _Qdinit(activity);
    }

    @Override
    public void _Qdinit(Activity pContext) {

        // The cast throws ClassCastException unless the activity extends X3DGameActivity;
        // MainActivity passes itself, which does.
        mContext = (X3DGameActivity) pContext;
        Platform.getInstance().setIsLandScape(true);

        // All notifiers are registered before Sdk init and onCreate at the end of this method, so
        // they are already in place when the SDK starts.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String code, String desc) {
            }
        });

        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                String m_uid = userInfo.getUID();
                String m_token = userInfo.getToken();
                String m_username = userInfo.getUserName();
                // The channel type is an int and is turned into a string below, so it can sit in
                // the same array as the other values.
                int channelId = Extend.getInstance().getChannelType();
                LogHelper.i(TAG, "uid=" + m_uid + "&username=" + m_username + "&channelId=" + channelId);
                // The array alternates keys and values; for example, uid "42" and channel 3 give
                // {"uid","42",…,"channelId","3"}.
                PlatformHelper.loginResult(1, "", "", "",new String[]{"uid",m_uid,"username",m_username,"token",m_token,"channelId","" + channelId});
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String code, String desc) {
            }
        });

        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // A logout does not clear anything here; it only asks PlatformHelper to start
                // login again.
                PlatformHelper.relogin();
            }

            @Override
            public void onFailed(String code, String desc) {
            }
        });

        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                // A switched account's UserInfo is not reported directly; the game relogs in, and
                // the new login's onSuccess reports the user.
                PlatformHelper.relogin();
            }

            @Override
            public void onFailed(String code, String desc) {
            }

            @Override
            public void onCancel() {

            }
        });

        Platform.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID,
                                  String extrasParams) {

            }

            @Override
            public void onFailed(String cpOrderID, String code, String desc) {

            }

            @Override
            public void onCancel(String cpOrderID) {

            }
        });

        Platform.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {

                // Both this notifier and the close button of AlertDialog end the game through
                // quitGame.
                mContext.quitGame();
            }

            @Override
            public void onFailed(String code, String desc) {

            }
        });
        
        // Both values come from the activity's metadata and must be read before Sdk init, which
        // receives them.
        product_code = mContext.getMetaData("product_code");
        product_key = mContext.getMetaData("product_key");
        Sdk.getInstance().init(mContext, product_code, product_key);
        Sdk.getInstance().onCreate(mContext);
    }

    @Override
    public void _QdopenLogin() {

        // Posts the SDK login to the UI thread, whichever thread the game calls from.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(mContext);
            }
        });
    }

    @Override
    public void _QdopenYYBLogin(int i) {

    }

    @Override
    public void _Qdlogout(String pExtraInfo) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogHelper.d(TAG,"_Qdlogout");
                User.getInstance().logout(mContext);
            }
        });
    }

    @Override
    public void _QdopenPay(String chargeId, int productNum,
                           int rechargeNum, int pid, int sid, int roleID,
                           String accountID, String accountName, String serverName,
                           String rechargeName, float exchange, String roleName,
                           String extrainfo, String extparam1, String extparam2, String extparam3) {
        LogHelper.d(TAG, "openPay");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Built inside the runnable, so role_level is read when the runnable runs on the
                // UI thread, not when _QdopenPay is called.
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID("" + sid);
                gameRoleInfo.setServerName(serverName);
                gameRoleInfo.setGameRoleName(roleName);
                gameRoleInfo.setGameRoleID("" + roleID);
                gameRoleInfo.setGameUserLevel(role_level);
                gameRoleInfo.setVipLevel("");
                gameRoleInfo.setGameBalance("");
                gameRoleInfo.setPartyName("");

                OrderInfo orderInfo = new OrderInfo();
                // The game's extra info string becomes the CP order ID that the pay callbacks
                // report back.
                orderInfo.setCpOrderID(extrainfo);
                orderInfo.setGoodsName(rechargeName); //商品名称
                orderInfo.setCount(productNum);
                // rechargeNum is passed as the amount and productNum as the count, unchanged.
                orderInfo.setAmount(rechargeNum);
                orderInfo.setGoodsID("" + chargeId);//商品ID
                orderInfo.setExtrasParams("");

                Payment.getInstance().pay(mContext, orderInfo, gameRoleInfo);
            }
        });
    }

    @Override
    public void _QdsetUserInfo(int pid, int sid, final int roleId, final String accountID,
                               final String accountName, final String serverName, final String roleName,
                               int roleLevel, final String rolelevelmtime) {
        // Stores the role level, reported below as the user level, for later payment orders.
        role_level = "" + roleLevel;
        // Only the part before the first underscore is used, as the role creation time; "123_456"
        // gives "123", and a string with no underscore is used whole.
        final String[] roleInfoTime = rolelevelmtime.split("_");

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID("" + sid);
                gameRoleInfo.setServerName(serverName);
                gameRoleInfo.setGameRoleName(roleName);
                gameRoleInfo.setGameRoleID("" + roleId);
                gameRoleInfo.setGameUserLevel("" + roleLevel);
                gameRoleInfo.setRoleCreateTime(roleInfoTime[0]);

                // Only the first report in the process can pass true, and only when roleLevel is 1.
                // Every later report passes false.
                if (!has_login) {
                    has_login = true;
                    if (roleLevel == 1) {
                        //sdk 接口
                        User.getInstance().setGameRoleInfo(mContext, gameRoleInfo, true);
                    } else {
                        User.getInstance().setGameRoleInfo(mContext, gameRoleInfo, false);
                    }
                } else {
                    User.getInstance().setGameRoleInfo(mContext, gameRoleInfo, false);
                }
            }
        });
    }

    @Override
    public void _Qdexit() {
        // The activity's onDestroy calls PlatformHelper.exit(), never onDestory(), so the SDK's
        // onDestroy is reached from here.
        _QdonDestory();
    }

    @Override
    public void _QdonResume() {
        // This hook and the lifecycle hooks that follow forward each activity event to Sdk with
        // the same activity.
        Sdk.getInstance().onResume(mContext);
    }

    @Override
    public void _QdonPause() {
        Sdk.getInstance().onPause(mContext);
    }

    @Override
    public void _QdonDestory() {
        Sdk.getInstance().onDestroy(mContext);
    }

    @Override
    public void _QdonStart() {
        Sdk.getInstance().onStart(mContext);
    }

    @Override
    public void _QdonStop() {
        Sdk.getInstance().onStop(mContext);
    }

    @Override
    public void _QdonRestart() {
        Sdk.getInstance().onRestart(mContext);
    }

    @Override
    public void _QdonNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results reach the SDK only if the activity passes them through this hook.
        Sdk.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void _QdshowDialog(String pTitle, String pMessage) {

    }

    @Override
    public void _QddoSdkQuit(Runnable callbackFunc) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Quitting does not happen here; it follows from the exit notifier's onSuccess.
                Sdk.getInstance().exit(mContext);
            }
        });
    }

    @Override
    public void _QdCallSdkFuncFromLua(String funcNum, String jsonStr, String pExtrainfo) {
    }

    @Override
    public boolean _QdisSdkQuit() {
        // Reports whether the platform shows its own exit dialog.
        return Platform.getInstance().isShowExitDialog();
    }

    @Override
    public void _QdopenUserPanel() {
        
    }
}
