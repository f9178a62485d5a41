package oversea.login.facebook;

import oversea.platform.sdk.core.mvp.contract.BasePresenter;

/**
 * Facebook login, bind check and bind with a Facebook access token.
 */
public interface FBLoginPresenterImpl extends BasePresenter<FBLoginView> {

    void loginWithFacebook(String accessToken);

    void checkFacebookBind(String accessToken);

    void bindFacebook(String accessToken);

    void onUnbind(String type);

    void onLoginFailed(String message);
}
