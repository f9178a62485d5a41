package oversea.login.switcher;

import oversea.platform.sdk.core.mvp.contract.BasePresenter;

/***
 * 切换帐号契约
 */
public interface SwitchLoginContract extends BasePresenter<FirstLoginView> {

    /****
     * 切换登陆
     */
    void switchLogin();
}
