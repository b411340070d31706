/* Stand-in for the channel SDK's LogoutNotifier (sign-in, billing and plug-in host are not rebuilt here). */
package com.lejuxiaomi.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String code, String desc);
}
