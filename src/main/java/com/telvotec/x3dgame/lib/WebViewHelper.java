package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvotec.x3dgame.R;

/**
 * The in-game browser. It loads the address in the "url" extra; the bar's buttons go back and
 * forward in the page history and close the browser.
 */
public class WebViewHelper extends Activity implements View.OnClickListener {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_webview);

		mWebView = (WebView) findViewById(R.id.x3dgame_webview);
		// Links open inside this view, so they join its history, instead of in another browser.
		mWebView.setWebViewClient(new WebViewClient());

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		String url = getIntent().getStringExtra("url");
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
		} else if (id == R.id.btn_right) {
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
		} else if (id == R.id.btn_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
}
