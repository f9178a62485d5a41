/*
 * UserBindPresenter calls refreshBindState with the loaded info, and onBindDismiss after any
 * failed load, check or bind.
 */
package oversea.sdk.internal.core.usercenter.bind;

import oversea.platform.sdk.core.mvp.contract.BaseView;

import com.brivania.platform.oversea.bean.FYPOUserCenterInfo;

/**
 * The bind page.
 */
public interface IUserBindView extends BaseView {

    void refreshBindState(FYPOUserCenterInfo fyUserCenterInfo);

    void onBindFailed(String errorCode);

    void onBindDismiss();
}
