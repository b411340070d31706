/*
 * Shows the app's layout for a fixed pause, then posts one delayed task on the main looper that
 * moves the user to MainActivity.
 */
package com.daltatec.w4.lejuquickmhzt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the splash image briefly, then opens MainActivity and closes.
 */
public class SplashActivity extends Activity {

    private static final long SPLASH_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing here drops this screen from the back stack, so Back from MainActivity
                // does not return to it.
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
