/* Stand-in for the channel SDK's ExitNotifier (sign-in, billing and plug-in host are not rebuilt here). */
package com.lejuxiaomi.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String code, String desc);
}
