/*
 * Callbacks to the first login screen: login success, switch-login failure, request failure and
 * completed logout.
 */
package oversea.login.switcher;

import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

/**
 * The first login screen.
 */
public interface FirstLoginView {

    void onLoginSuccess(FYPOLoginUserInfo userInfo);

    void onSwitchLoginFailed(String message);

    void onRequestFailed();

    void onLogoutDone();
}
