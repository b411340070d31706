package com.qk.plugin.qkfx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The AlertDialog's content, built in code because the plug-in ships no layouts: a message and
 * the close button, view 10004, which AlertDialog wires to the platform exit notifier.
 */
public class AlertDialogLayout extends LinearLayout {

	static final int CLOSE_BUTTON_ID = 10004;

	public AlertDialogLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(dp(20), dp(20), dp(20), dp(12));

		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(8));
		setBackground(background);

		TextView message = new TextView(context);
		message.setText("该角色已被限制，无法继续游戏。");
		message.setTextColor(Color.BLACK);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		message.setGravity(Gravity.CENTER);
		addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Button close = new Button(context);
		close.setId(CLOSE_BUTTON_ID);
		close.setText("退出");
		LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.topMargin = dp(16);
		addView(close, closeParams);
	}

	/**
	 * The size the dialog gives this layout: a fixed width, as tall as its content.
	 */
	public ViewGroup.LayoutParams getMyLayoutParams() {
		return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
