/* Stand-in for the channel SDK's plug-in host: keeps the plug-ins registered under each node. */
package com.lejuxiaomi.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();
    private final Map<String, List<Plugin>> plugins = new HashMap<String, List<Plugin>>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPlugin(String node, Plugin plugin) {
        List<Plugin> list = plugins.get(node);
        if (list == null) {
            list = new ArrayList<Plugin>();
            plugins.put(node, list);
        }
        list.add(plugin);
    }

    /** Calls every plug-in registered under node, in registration order. */
    public void callPlugins(String node, Object... params) {
        List<Plugin> list;
        synchronized (this) {
            list = plugins.containsKey(node) ? new ArrayList<Plugin>(plugins.get(node)) : new ArrayList<Plugin>();
        }
        for (Plugin plugin : list) {
            plugin.callPlugin(params);
        }
    }

    public synchronized void clear() {
        plugins.clear();
    }
}
