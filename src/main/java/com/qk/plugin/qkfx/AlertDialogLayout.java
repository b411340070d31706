package com.qk.plugin.qkfx;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

// SKELETON: only enough to compile; the full layout is issue 3's.
public class AlertDialogLayout extends LinearLayout {
	public AlertDialogLayout(Context context) { super(context); }
	public ViewGroup.LayoutParams getMyLayoutParams() { return new ViewGroup.LayoutParams(-2, -2); }
}
