/* Stand-in for the channel SDK's plug-in hook: the SDK calls it at the node it is registered under. */
package com.lejuxiaomi.plugin;

public interface Plugin {
    void callPlugin(Object... params);
}
