/* Stand-in for the channel SDK's InitNotifier (sign-in, billing and plug-in host are not rebuilt here). */
package com.lejuxiaomi.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String desc);
}
