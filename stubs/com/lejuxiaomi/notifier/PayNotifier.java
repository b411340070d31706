/* Stand-in for the channel SDK's PayNotifier (sign-in, billing and plug-in host are not rebuilt here). */
package com.lejuxiaomi.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onCancel(String cpOrderID);
    void onFailed(String cpOrderID, String code, String desc);
}
