package com.qk.plugin.qkfx;

import com.lejuxiaomi.plugin.Plugin;

// SKELETON: only enough to compile; the full plug-in is issue 3's.
public class SetGameRolePlugin implements Plugin {
	@Override
	public void callPlugin(Object... params) { }
}
