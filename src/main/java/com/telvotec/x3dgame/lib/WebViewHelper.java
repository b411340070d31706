package com.telvotec.x3dgame.lib;

import android.app.Activity;

// SKELETON: only enough to compile; the full activity is issue 5's.
public class WebViewHelper extends Activity {
}
