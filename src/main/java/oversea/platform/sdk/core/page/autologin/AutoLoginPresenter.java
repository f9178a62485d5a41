package oversea.platform.sdk.core.page.autologin;

import oversea.platform.sdk.core.mvp.contract.BasePresenter;

/**
 * Logs in again with the remembered account.
 */
public interface AutoLoginPresenter extends BasePresenter<AutoLoginView> {

    void autoLogin();
}
