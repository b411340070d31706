/*
 * Exercises the bridge between the game activity, the platform helper and the channel SDK. It
 * covers platform function keys, login and logout callbacks, payment and role reports, the
 * barred-role alert, back-key and exit flows, lifecycle forwarding and the helper's fallbacks
 * before init. Results are read from two logs: the messages the Unity player received, and the
 * SDK's own log tag. Most checks read the newest entry after the call under test. Several cases
 * set static flags by reflection and reset them in finally blocks, because statics outlive each
 * test's activity.
 */
package com.daltatec.w4.lejuquickmhzt;

import static com.daltatec.w4.lejuquickmhzt.GameTestSupport.startGame;
import static com.daltatec.w4.lejuquickmhzt.GameTestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.qk.plugin.qkfx.AlertDialog;
import com.telvotec.x3dgame.X3DGameActivity;
import com.telvotec.x3dgame.lib.PlatformHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {

    /**
     * The script callback the game expects after a logout or an account switch. Its data field is
     * an empty string.
     */
    private static final String LOGOUT = "GameMain.CallScriptFunc({\"callback\":\"logout\",\"data\":\"\"})";
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * Writes a private static boolean by reflection. The null target is what makes setBoolean
     * address the static field. A missing or non-boolean field throws, which fails the test.
     */
    private static void setStatic(Class<?> type, String name, boolean value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(null, value);
    }

    /**
     * Messages the SDK logged under its tag, oldest first, as plain strings.
     */
    private static List<String> sdkLogs() {
        return ShadowLog.getLogsForTag("lejuxiaomi").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Returns the newest entry. On an empty list it throws IndexOutOfBoundsException, which fails
     * the calling test.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Checks the quit path shared by the barred-role alert and the exit dialog. Unity must last
     * have received QuitGame(quit), and the activity must have relaunched MainActivity with a true
     * quitGame extra. Because getFlags is compared with assertEquals, exactly CLEAR_TOP and
     * SINGLE_TOP must be set, with no other flags.
     */
    private static void assertQuit(MainActivity game) {
        assertEquals("GameMain.QuitGame(quit)", last(unityMessages()));
        Intent quit = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), quit.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, quit.getFlags());
        assertTrue(quit.getBooleanExtra("quitGame", false));
    }

    @Test
    public void registeredKeysAnswerInJavaAndOtherKeysGoToTheSdk() throws Exception {
        MainActivity game = startGame();
        List<String> sdkKeys = new ArrayList<>();
        // The helper is re-initialised with a subclass that records each key the Java side
        // forwards to the SDK and then delegates. Return values therefore stay those of the real
        // SDK.
        PlatformHelper.init(new GamePlatformSdk(game) {
            @Override
            public void _QdCallSdkFuncFromLua(String funcNum, String jsonStr, String pExtrainfo) {
                sdkKeys.add(funcNum + " " + jsonStr + " " + pExtrainfo);
                super._QdCallSdkFuncFromLua(funcNum, jsonStr, pExtrainfo);
            }
        }, game);
        try {
            // Here getPackageName answers 1.0 and getChannelId an empty string, and neither
            // reaches the recording hook.
            assertEquals("1.0", game.CallPlatformFunc("getPackageName", "", ""));
            assertEquals("", game.CallPlatformFunc("getChannelId", "", ""));
            assertEquals("yes", game.CallPlatformFunc("SetDefaultLigt", "{\"lowl\":10,\"defaultl\":100}", ""));
            // These answers depend on the device, so only their presence is checked.
            for (String key : new String[]{"GetNetWorkType", "IsNotchScreen", "GetNotchSize"}) {
                assertNotNull(key, game.CallPlatformFunc(key, "", ""));
            }
            // Each pair is a key and its argument. All seven are handled in Java and return null,
            // and none may reach the SDK hook, which the isEmpty check below confirms.
            String[][] silent = {{"DoResUpdate", "v2"}, {"SetLuaCallback", "showExitDialog"}, {"SetLight", "100"},
                    {"MipushSetTime", "{\"startHour\":8,\"startMin\":0,\"endHour\":22,\"endMin\":0}"},
                    {"ResetLight", ""}, {"OpenExitDialog", ""}, {"LuaInitDone", ""}};
            for (String[] call : silent) {
                assertNull(call[0], game.CallPlatformFunc(call[0], call[1], "7"));
            }
            assertTrue(sdkKeys.isEmpty());
            // An unregistered key falls through to the SDK with its three arguments unchanged and
            // yields an empty string.
            assertEquals("", game.CallPlatformFunc("ShareToFriends", "{\"a\":1}", "9"));
            assertEquals(List.of("ShareToFriends {\"a\":1} 9"), sdkKeys);
        } finally {
            // LuaInitDone above sets the static lua_init_done, which changes back-key handling for
            // later tests in the same JVM. It is cleared here even when an assertion fails.
            setStatic(X3DGameActivity.class, "lua_init_done", false);
        }
    }

    @Test
    public void openLoginSendsTheSignedInAccountToUnity() throws Exception {
        MainActivity game = startGame();
        // Logging out first makes OpenLogin a fresh sign-in. While signed in, OpenLogin is an
        // account switch and sends LOGOUT instead, as the next test shows.
        game.Logout("");
        game.OpenLogin();
        String message = last(unityMessages());
        assertTrue(message, message.startsWith("GameMain.LoginResult({"));
        // The JSON is the text between LoginResult( and the closing parenthesis. It must hold
        // exactly uid, username, token and channelId, with uid and username matching what the SDK
        // stored in its preferences.
        JSONObject result = new JSONObject(message.substring("GameMain.LoginResult(".length(), message.length() - 1));
        SharedPreferences account = game.getSharedPreferences("lejuxiaomi", 0);
        assertEquals(account.getString("uid", null), result.getString("uid"));
        assertEquals(account.getString("username", null), result.getString("username"));
        assertFalse(result.getString("token").isEmpty());
        assertEquals("4", result.getString("channelId"));
        assertEquals(4, result.length());
    }

    @Test
    public void logoutAndAccountSwitchSendTheScriptsLogoutCallback() {
        MainActivity game = startGame();
        // A second OpenLogin while signed in is logged by the SDK as an account switch and
        // reported to the script as LOGOUT.
        game.OpenLogin();
        game.OpenLogin();
        assertTrue(last(sdkLogs()).startsWith("switch account "));
        assertEquals(LOGOUT, last(unityMessages()));
        // Counting messages before Logout proves that Logout sends exactly one new message.
        int before = unityMessages().size();
        game.Logout("");
        assertEquals(before + 1, unityMessages().size());
        assertEquals(LOGOUT, last(unityMessages()));
    }

    @Test
    public void openPayBuildsOrderAndRoleAndComesBackUnpaid() {
        MainActivity game = startGame();
        // setUserInfo supplies the role level, 30, that the pay log quotes. None of OpenPay's own
        // arguments is 30.
        game.setUserInfo(0, 5, 42, "acc", "name", "S5", "Hero", 30, "");
        int before = unityMessages().size();
        game.OpenPay("goods7", 2, 600, 1, 5, 42, "acc", "name", "S5", "元宝", 10f, "Hero", "cp-1", "", "", "");
        // The amount 600 is logged as 600.0, and the order id cp-1 leads the line. The trailing
        // "unpaid" is the SDK's result for an order that was never paid.
        assertEquals("pay order cp-1: 2 x goods7 '元宝' for 600.0 for role 42 'Hero' level 30 on server 5 'S5'"
                + " created : unpaid", last(sdkLogs()));
        // An unpaid order sends Unity nothing, so the message count is unchanged.
        assertEquals(before, unityMessages().size());
    }

    @Test
    public void roleReportPassesCreateOnlyForTheFirstReportOfALevelOneRole() throws Exception {
        MainActivity game = startGame();
        // has_login is cleared before the first and third reports only. The second report runs
        // with whatever the first left in that flag.
        setStatic(GamePlatformSdk.class, "has_login", false);
        // The last argument is split at the underscore, and the log shows only the part before it
        // after "created". A level-1 role on its first report gives create=true, and the identical
        // second report gives create=false.
        game.setUserInfo(0, 5, 42, "acc", "name", "S5", "Hero", 1, "1700000000_3");
        game.setUserInfo(0, 5, 42, "acc", "name", "S5", "Hero", 1, "1700000000_3");
        setStatic(GamePlatformSdk.class, "has_login", false);
        // A level-2 role with an empty last argument logs an empty created field (two spaces) and
        // create=false.
        game.setUserInfo(0, 5, 43, "acc", "name", "S5", "Mage", 2, "");
        String role42 = "setGameRoleInfo role 42 'Hero' level 1 on server 5 'S5' created 1700000000";
        assertEquals(List.of(role42 + " create=true barred=false", role42 + " create=false barred=false",
                "setGameRoleInfo role 43 'Mage' level 2 on server 5 'S5' created  create=false barred=false"),
                sdkLogs().stream().filter(msg -> msg.startsWith("setGameRoleInfo")).collect(Collectors.toList()));
        // No role here is in the barred list, so no alert is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void barredRoleGetsTheAlertWhoseButtonQuitsTheGame() {
        MainActivity game = startGame();
        // Role id 42, as a string, is put in the barred set in the SDK's preferences before the
        // role is reported.
        game.getSharedPreferences("lejuxiaomi", 0).edit().putStringSet("barred_role_ids", Set.of("42")).commit();
        game.setUserInfo(0, 5, 42, "acc", "name", "S5", "Hero", 3, "");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog && alert.isShowing());
        assertFalse(shadowOf(alert).isCancelable());
        // The alert's button is looked up by the numeric id 10004. Clicking it must run the quit
        // path.
        alert.findViewById(10004).performClick();
        assertQuit(game);
    }

    @Test
    public void backKeyAndOpenExitDialogQuitThroughTheSdkExit() throws Exception {
        // lua_init_done is cleared first so that the back key opens the SDK exit dialog instead of
        // going to the script.
        setStatic(X3DGameActivity.class, "lua_init_done", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        // Both triggers must produce the same exit dialog and the same quit path. Each pass of the
        // loop shows a new dialog, which getLatestAlertDialog picks up.
        for (Runnable trigger : new Runnable[]{() -> game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK),
                () -> game.CallPlatformFunc("OpenExitDialog", "", "")}) {
            trigger.run();
            android.app.AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(exit.isShowing());
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs anything the button click posted to the main looper before the quit is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertQuit(game);
        }
        // The quitGame intent is delivered to the running activity, as the SINGLE_TOP relaunch
        // would deliver it. It must kill the process and finish the activity; ShadowProcess
        // records the kill instead of ending the JVM.
        Intent quit = new Intent(game, MainActivity.class).putExtra("quitGame", true);
        controller.newIntent(quit);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void backKeyAfterLuaInitDoneGoesToTheScript() throws Exception {
        MainActivity game = startGame();
        // After LuaInitDone the back key is consumed, returning true. It is passed to the script
        // as DoBackPress with empty data, and no dialog appears.
        game.CallPlatformFunc("LuaInitDone", "", "");
        try {
            assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
            assertEquals("GameMain.CallScriptFunc({\"callback\":\"DoBackPress\",\"data\":\"\"})", last(unityMessages()));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            setStatic(X3DGameActivity.class, "lua_init_done", false);
        }
    }

    @Test
    public void lifecycleReachesUnityAndTheSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent lets onNewIntent reach the SDK. The result call uses request 7 and code -1,
        // which is Activity.RESULT_OK, and the SDK logs both numbers.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        shadowOf(controller.get()).callOnActivityResult(7, -1, null);
        controller.pause().stop().destroy();
        // containsAll ignores order and repeats, so each event need only reach Unity once. The
        // method names' mixed case (onStart, OnResume) must match exactly.
        assertTrue(unityMessages().containsAll(List.of("GameMain.onStart()", "GameMain.OnResume()",
                "GameMain.onPause()", "GameMain.onStop()", "GameMain.OnRestart()")));
        assertTrue(sdkLogs().toString(), sdkLogs().containsAll(List.of("onStart", "onResume", "onPause", "onStop",
                "onRestart", "onNewIntent", "onActivityResult 7 -1", "onDestroy")));
    }

    @Test
    public void setDefaultLigtAnswersYesOnlyWithBothLimits() {
        MainActivity game = startGame();
        assertEquals("yes", game.CallPlatformFunc("SetDefaultLigt", "{\"lowl\":10,\"defaultl\":100}", ""));
        // Each of these inputs lacks a limit or is not JSON. A missing lowl, a missing defaultl,
        // or non-JSON text each gives the string false, not null.
        for (String bad : new String[]{"{\"lowl\":5}", "{\"defaultl\":50}", "dim"}) {
            assertEquals(bad, "false", game.CallPlatformFunc("SetDefaultLigt", bad, ""));
        }
        game.CallPlatformFunc("ResetLight", "", "");
        // ResetLight restores the window to defaultl from the last accepted call, 100, scaled to
        // the 0..1 brightness range: 100 / 255 ≈ 0.392.
        assertEquals(100 / 255f, game.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void platformHelperFallsBackBeforeInit() {
        MainActivity game = startGame();
        // With a null SDK, every helper call takes its fallback: channel and app id 0, login state
        // -3, a fixed error text, and isSdkExit false. OpenLogin then sends nothing, and unknown
        // keys answer an empty string.
        PlatformHelper.init(null, game);
        assertEquals("0", game.getChannelId());
        assertEquals("0", PlatformHelper.getPlatformAppId());
        assertEquals(-3, PlatformHelper.getLoginState(""));
        assertEquals("[FATAL ERROR] Platform SDK is not inited yet.", PlatformHelper.getError(""));
        assertFalse(PlatformHelper.isSdkExit());
        int before = unityMessages().size();
        game.OpenLogin();
        assertEquals("", game.CallPlatformFunc("ShareToFriends", "", ""));
        assertEquals(before, unityMessages().size());
    }

    @Test
    public void loginResultSendsKeyValuePairsAsJson() throws Exception {
        // Keys and values alternate in the array. A repeated key keeps its last value, so uid
        // becomes 2 and the object has two entries.
        PlatformHelper.loginResult(new String[]{"uid", "1", "token", "t", "uid", "2"});
        String message = last(unityMessages());
        JSONObject result = new JSONObject(message.substring("GameMain.LoginResult(".length(), message.length() - 1));
        assertEquals("2", result.getString("uid"));
        assertEquals("t", result.getString("token"));
        assertEquals(2, result.length());
    }
}
