package com.telvotec.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvotec.x3dgame.R;

/**
 * A dialog with a title, a message and two buttons. The texts are set before show, and the
 * listener gets true for the positive button and false for the negative one. With
 * showNeverRemind(key) a "never remind" box is shown; if it is ticked when the dialog closes, the
 * key is kept in the preferences and later dialogs with that key are not shown.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	private static final String PREFS_NAME = "x3dgame_common_dialog";

	private TextView titleTxt;
	private TextView contentTxt;
	private CheckBox neverRemindCb;
	private Button submitTxt;
	private Button cancelTxt;

	private Context mContext;
	private String content;
	private String title;
	private String positiveName;
	private String negativeName;
	private String neverRemindKey;
	private OnCloseListener listener;

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
	}

	public CommonDialog(Context context, int themeResId, OnCloseListener listener) {
		super(context, themeResId);
		this.mContext = context;
		this.listener = listener;
	}

	public CommonDialog setMessage(String message) {
		this.content = message;
		return this;
	}

	public CommonDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public CommonDialog setPositiveButton(String text) {
		this.positiveName = text;
		return this;
	}

	public CommonDialog setNegativeButton(String text) {
		this.negativeName = text;
		return this;
	}

	public CommonDialog showNeverRemind(String key) {
		this.neverRemindKey = key;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog);
		initView();
	}

	private void initView() {
		titleTxt = (TextView) findViewById(R.id.cd_title);
		contentTxt = (TextView) findViewById(R.id.cd_content);
		neverRemindCb = (CheckBox) findViewById(R.id.cb_nver_remind);
		submitTxt = (Button) findViewById(R.id.cd_submit);
		cancelTxt = (Button) findViewById(R.id.cd_cancel);
		submitTxt.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);

		contentTxt.setText(content);
		// Without a text the layout's own button labels and empty title stay.
		if (!TextUtils.isEmpty(title)) {
			titleTxt.setText(title);
		}
		if (!TextUtils.isEmpty(positiveName)) {
			submitTxt.setText(positiveName);
		}
		if (!TextUtils.isEmpty(negativeName)) {
			cancelTxt.setText(negativeName);
		}
		if (neverRemindKey != null) {
			neverRemindCb.setVisibility(View.VISIBLE);
		}
	}

	private SharedPreferences getPrefs() {
		return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public void show() {
		// A dialog whose "never remind" was ticked before is skipped altogether.
		if (neverRemindKey != null && getPrefs().getBoolean(neverRemindKey, false)) {
			return;
		}
		super.show();
	}

	@Override
	public void dismiss() {
		if (neverRemindKey != null && neverRemindCb != null && neverRemindCb.isChecked()) {
			getPrefs().edit().putBoolean(neverRemindKey, true).apply();
		}
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cd_submit) {
			listener.onClick(this, true);
		} else if (id == R.id.cd_cancel) {
			listener.onClick(this, false);
		}
	}
}
