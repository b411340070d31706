/*
 * Stand-in for the channel SDK's Sdk entry point (sign-in, billing and plug-in host are not
 * rebuilt here). init checks the product code and key, loads the plug-ins that the
 * "lejuxiaomi.plugins" meta-data names (comma-separated IPluginInit classes), and reports to the
 * InitNotifier. exit shows the platform's exit dialog; confirming it reports to the ExitNotifier.
 */
package com.lejuxiaomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lejuxiaomi.notifier.InitNotifier;
import com.lejuxiaomi.plugin.IPluginInit;
import com.lejuxiaomi.plugin.PluginManager;

public class Sdk {

    public static final String TAG = "lejuxiaomi";
    private static final Sdk INSTANCE = new Sdk();

    private Bundle metaData = new Bundle();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i(TAG, "init productCode=" + productCode + " productKey=" + productKey);
        InitNotifier notifier = Platform.getInstance().getInitNotifier();
        try {
            Bundle data = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            metaData = data != null ? data : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            metaData = new Bundle();
        }
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            if (notifier != null) {
                notifier.onFailed("-1", "product_code and product_key are required");
            }
            return;
        }
        PluginManager.getInstance().clear();
        String plugins = metaData.getString("lejuxiaomi.plugins", "");
        for (String name : plugins.split(",")) {
            if (name.trim().length() == 0) {
                continue;
            }
            try {
                IPluginInit init = (IPluginInit) Class.forName(name.trim()).newInstance();
                init.registerPlugins(PluginManager.getInstance());
            } catch (Exception e) {
                Log.e(TAG, "plugin " + name + " not loaded", e);
            }
        }
        if (notifier != null) {
            notifier.onSuccess();
        }
    }

    Bundle getMetaData() {
        return metaData;
    }

    public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
    public void onStart(Activity activity) { Log.d(TAG, "onStart"); }
    public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
    public void onResume(Activity activity) { Log.d(TAG, "onResume"); }
    public void onPause(Activity activity) { Log.d(TAG, "onPause"); }
    public void onStop(Activity activity) { Log.d(TAG, "onStop"); }
    public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    /** Shows the platform's exit dialog; "exit" reports success to the ExitNotifier. */
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Platform.getInstance().getExitNotifier() != null) {
                            Platform.getInstance().getExitNotifier().onSuccess();
                        }
                    }
                })
                .setNegativeButton("Stay", null)
                .show();
    }
}
