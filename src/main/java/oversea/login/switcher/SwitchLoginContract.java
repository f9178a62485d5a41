package oversea.login.switcher;

import oversea.base.contract.BasePresenter;

/***
 * 切换帐号契约
 */
public interface SwitchLoginContract extends BasePresenter<FirstLoginView> {

    /****
     * 切换登陆
     */
    void switchLogin();
}
