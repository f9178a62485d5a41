package oversea.login.facebook;

import oversea.platform.sdk.core.mvp.contract.BasePresenter;

/**
 * Facebook login, bind check and bind with a Facebook access token.
 */
public interface FBLoginPresenterImpl extends BasePresenter<FBLoginView> {

    void loginWithFacebook(String code);

    void checkFacebookBind(String code);

    void bindFacebook(String code);

    void onUnbind(String type);

    void onLoginFailed(String message);
}
