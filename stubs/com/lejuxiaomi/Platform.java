/*
 * Stand-in for the channel SDK's Platform (sign-in, billing and plug-in host are not rebuilt
 * here): it holds the notifiers that the game registers, and shows its own exit dialog.
 */
package com.lejuxiaomi;

import com.lejuxiaomi.notifier.ExitNotifier;
import com.lejuxiaomi.notifier.InitNotifier;
import com.lejuxiaomi.notifier.LoginNotifier;
import com.lejuxiaomi.notifier.LogoutNotifier;
import com.lejuxiaomi.notifier.PayNotifier;
import com.lejuxiaomi.notifier.SwitchAccountNotifier;

public class Platform {

    private static final Platform INSTANCE = new Platform();

    private boolean isLandScape;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void setIsLandScape(boolean isLandScape) { this.isLandScape = isLandScape; }
    public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }
    public InitNotifier getInitNotifier() { return initNotifier; }
    public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }
    public LoginNotifier getLoginNotifier() { return loginNotifier; }
    public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }
    public LogoutNotifier getLogoutNotifier() { return logoutNotifier; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }
    public SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccountNotifier; }
    public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }
    public PayNotifier getPayNotifier() { return payNotifier; }
    public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }
    public ExitNotifier getExitNotifier() { return exitNotifier; }

    /** This platform always shows its own exit dialog (Sdk.exit). */
    public boolean isShowExitDialog() {
        return true;
    }
}
