/*
 * Callbacks for the Facebook page: a login result or failure, and bind outcomes, with
 * onAlreadyBound carrying a JSON object.
 */
package oversea.login.facebook;

import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

import org.json.JSONObject;

/**
 * The Facebook login/bind page.
 */
public interface FBLoginView {

    void startFacebookLogin();

    void onLoginSuccess(FYPOLoginUserInfo userInfo);

    void onLoginFailed(String message);

    void onBindFailed();

    void onAlreadyBound(JSONObject loginBean);

    void onBindSuccess(String msg);

    void onBindError(String msg);
}
