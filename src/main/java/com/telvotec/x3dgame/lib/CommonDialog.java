package com.telvotec.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;

// SKELETON: only enough to compile; the full dialog is issue 5's.
public class CommonDialog extends Dialog {
	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
	}

	public CommonDialog(Context context, int themeResId, OnCloseListener listener) { super(context, themeResId); }
	public CommonDialog setMessage(String message) { return this; }
	public CommonDialog setTitle(String title) { return this; }
	public CommonDialog setPositiveButton(String text) { return this; }
	public CommonDialog setNegativeButton(String text) { return this; }
	public CommonDialog showNeverRemind(String key) { return this; }
}
