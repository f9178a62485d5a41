/*
 * Outcomes of the auto login: success with the user, an error text, or cancellation.
 */
package oversea.platform.sdk.core.page.autologin;

import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

/**
 * The auto login page.
 */
public interface AutoLoginView {

    void onLoginSuccess(FYPOLoginUserInfo userInfo);

    void onLoginError(String msg);

    void onLoginCancel();
}
