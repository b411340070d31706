package com.telvotec.x3dgame.lib;

/**
 * A Java handler for one platform function key, registered with PlatformInterfaceManager and
 * called with the script's data and callback id; its result goes back to the script.
 */
public interface PlatformInterface {
	String PlatformFunc(String data, String callback);
}
