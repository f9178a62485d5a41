package sdk.oversea.core.impl.usercenter.switchaccount;

import oversea.base.BasePresenter2;
import oversea.platform.sdk.core.mvp.contract.BaseView;

/**
 * Presenter of the switch-account page; the sign-in pages it opens do the switch.
 */
public class SwitchAccountPresenter extends BasePresenter2<BaseView> {
}
