package com.telvotec.x3dgame.lib;

import android.content.Context;

// SKELETON: only enough to compile; the full class is issue 4's.
public class DoNetRequest {
	public static void init(Context context) { }
	public static void DoGetRequest(String url) { }
}
