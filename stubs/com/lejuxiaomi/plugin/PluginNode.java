/* Stand-in for the channel SDK's plug-in points. */
package com.lejuxiaomi.plugin;

public final class PluginNode {
    /** Called for each role report with (Activity, GameRoleInfo, Boolean barred). */
    public static final String SET_GAME_ROLE = "set_game_role";

    private PluginNode() {
    }
}
