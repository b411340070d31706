/*
 * Stand-in for the channel SDK's Payment (billing is not rebuilt here): it logs the order and
 * the role, and always answers unpaid through the PayNotifier.
 */
package com.lejuxiaomi;

import android.app.Activity;
import android.util.Log;

import com.lejuxiaomi.entity.GameRoleInfo;
import com.lejuxiaomi.entity.OrderInfo;

public class Payment {

    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(Sdk.TAG, "pay " + orderInfo + " for " + roleInfo + ": unpaid");
        if (Platform.getInstance().getPayNotifier() != null) {
            Platform.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "UNPAID",
                    "billing is not available in this build");
        }
    }
}
