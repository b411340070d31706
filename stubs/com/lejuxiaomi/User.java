/*
 * Stand-in for the channel SDK's User (sign-in is not rebuilt here). It signs in one local
 * account kept on the device in the "lejuxiaomi" preferences, with a new token each sign-in; a
 * login while signed in is an account switch. Role reports go to the SET_GAME_ROLE plug-ins,
 * barred when the role id is in the preferences' "barred_role_ids" set (none by default).
 */
package com.lejuxiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lejuxiaomi.entity.GameRoleInfo;
import com.lejuxiaomi.entity.UserInfo;
import com.lejuxiaomi.plugin.PluginManager;
import com.lejuxiaomi.plugin.PluginNode;

import java.util.Collections;
import java.util.UUID;

public class User {

    public static final String PREFS = "lejuxiaomi";
    private static final User INSTANCE = new User();

    private UserInfo current;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("uid", uid).putString("username", "player_" + uid.substring(0, 6)).apply();
        }
        boolean switching = current != null;
        current = new UserInfo(uid, prefs.getString("username", ""), UUID.randomUUID().toString());
        Log.i(Sdk.TAG, (switching ? "switch account " : "login ") + uid);
        if (switching) {
            if (Platform.getInstance().getSwitchAccountNotifier() != null) {
                Platform.getInstance().getSwitchAccountNotifier().onSuccess(current);
            }
        } else if (Platform.getInstance().getLoginNotifier() != null) {
            Platform.getInstance().getLoginNotifier().onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        Log.i(Sdk.TAG, "logout");
        current = null;
        if (Platform.getInstance().getLogoutNotifier() != null) {
            Platform.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        boolean barred = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet("barred_role_ids", Collections.<String>emptySet())
                .contains(roleInfo.getGameRoleID());
        Log.i(Sdk.TAG, "setGameRoleInfo " + roleInfo + " create=" + isCreateRole + " barred=" + barred);
        PluginManager.getInstance().callPlugins(PluginNode.SET_GAME_ROLE, activity, roleInfo, barred);
    }
}
