/*
 * Plugin entry point that registers a SetGameRolePlugin under PluginNode.SET_GAME_ROLE with the
 * plugin manager it is given.
 */
package com.qk.plugin.qkfx;

import android.util.Log;

import com.lejuxiaomi.plugin.IPluginInit;
import com.lejuxiaomi.plugin.PluginManager;
import com.lejuxiaomi.plugin.PluginNode;

public class Manager implements IPluginInit {
    
    public static final String TAG = "plugin.qkfx";

    @Override
    public void registerPlugins(PluginManager appPluginManager) {
        Log.d(TAG, "registerPlugins");
        appPluginManager.registerPlugin(PluginNode.SET_GAME_ROLE, new SetGameRolePlugin());
        
    }
}
