/* Stand-in for the channel SDK's SwitchAccountNotifier (sign-in, billing and plug-in host are not rebuilt here). */
package com.lejuxiaomi.notifier;

import com.lejuxiaomi.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String code, String desc);
}
