package oversea.sdk.internal.core.usercenter;

import oversea.base.BasePresenter2;
import oversea.platform.sdk.core.mvp.contract.BaseView;

/**
 * Presenter of the user center and its main page.
 */
public class UserCenterPresenter extends BasePresenter2<BaseView> {
}
