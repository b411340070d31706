/*
 * Lazily created singleton that routes named platform calls: a Java handler registered under a key
 * answers CallPlatformFunc directly, and any key without a handler falls through to
 * PlatformHelper.callSdkFunc. CallScriptFunc is the reverse path, wrapping a callback name and its
 * payload into JSON sent to Unity's GameMain object.
 */
package com.telvotec.x3dgame.lib;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterfaceManager 
{
	private static PlatformInterfaceManager m_instance = null;
	private HashMap<String, PlatformInterface> m_platformfuncMap = null;
	
	private PlatformInterfaceManager()
	{
		m_platformfuncMap = new HashMap<String, PlatformInterface>();
	}
	
	/**
	 * Synchronized so two threads making the first call at once cannot each create an instance.
	 */
	synchronized public static PlatformInterfaceManager Instance()
	{
		if(m_instance == null)
		{
			m_instance = new PlatformInterfaceManager();			
		}		
				
		return m_instance;
	}
	
	/**
	 * Registering an existing key replaces its handler.
	 */
	public void RegistPlatformFunc(String key, PlatformInterface callback)
	{
		m_platformfuncMap.put(key, callback);
	}
	
	public void UnregistPlatformFunc(String key)
	{
		m_platformfuncMap.remove(key);
	}
	
	/**
	 * Returns the handler's string when one is registered; on the SDK fallback it returns an empty
	 * string.
	 */
	public String CallPlatformFunc(String key, String data, String callback)
	{
		PlatformInterface func = m_platformfuncMap.get(key);
		if(func != null)
		{
			return func.PlatformFunc(data, callback);
		}
		else
		{
			PlatformHelper.callSdkFunc(key, data, callback);
		}
		
		return "";
	}
	
	public void CallScriptFunc(String callback, String data)
	{
		// Unity receives a payload such as {"callback":"logout","data":""}; a JSONException skips
		// the send.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("callback", callback);
			jsonObject.put("data", data);
			UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
