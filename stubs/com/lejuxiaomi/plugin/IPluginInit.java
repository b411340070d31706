/* Stand-in for the channel SDK's plug-in entry point, named in the manifest and loaded at init. */
package com.lejuxiaomi.plugin;

public interface IPluginInit {
    void registerPlugins(PluginManager appPluginManager);
}
