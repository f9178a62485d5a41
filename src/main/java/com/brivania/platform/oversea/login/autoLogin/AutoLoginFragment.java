/*
 * Shows a dialog page that starts an automatic login as soon as its view is initialised, then
 * sends a trace record. When login succeeds, it logs the result, shows a success toast, finishes
 * the host activity and passes the user to OverseaLoginNotifier. On an error it logs the message,
 * and both error and cancel finish the host activity and reopen the login page through
 * LoginHelper. The dialog itself does not save any login state.
 */
package com.brivania.platform.oversea.login.autoLogin;

import oversea.login.callback.OverseaLoginNotifier;
import oversea.platform.sdk.core.login.LoginHelper;
import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import oversea.platform.sdk.core.page.autologin.AutoLoginModel;
import oversea.platform.sdk.core.page.autologin.AutoLoginPresenter;
import oversea.platform.sdk.core.page.autologin.AutoLoginView;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.base.FYBaseDialog;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

/**
 * 自动登录页
 */
public class AutoLoginFragment extends FYBaseDialog implements View.OnClickListener, AutoLoginView {

    @Override
    public int getLayoutResId() {
        // The layout is looked up by resource name at run time, not through a generated R id.
        return FYResUtils.getLayoutId("fypo_auto_login");
    }

    @Override
    public BasePresenter createModel() {
        // FYBaseDialog.onCreateView calls this once and stores the result in model, which initView
        // then uses.
        return new AutoLoginModel();
    }

    /**
     * Starts the automatic login on the model first, then reports the trace, so the trace is sent
     * even while the login is still running.
     */
    @Override
    public void initView(View rootView) {
        ((AutoLoginPresenter) model).autoLogin();
        FYLogTraceInfo logTraceInfo = new FYLogTraceInfo();
        logTraceInfo.setId("41003");
        logTraceInfo.setProject("fypo");
        logTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        logTraceInfo.setDesc("auto_login");
        logTraceInfo.setLevel("1");
        FYLogTrace.getInstance().report(logTraceInfo);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 登陆返回.
     * @param userInfo           user info
     */
    @Override
    public void onLoginSuccess(FYPOLoginUserInfo userInfo) {
        // 日志提交
        FYLogTraceInfo logTraceInfo = new FYLogTraceInfo();
        // Success and error share this trace id and description; only the extra value tells them
        // apart.
        logTraceInfo.setId("41015");
        logTraceInfo.setProject("fypo");
        logTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        logTraceInfo.setDesc("login_result");
        logTraceInfo.setLevel("1");
        logTraceInfo.setExtra("0");//0登录成功，1登录失败
        FYLogTrace.getInstance().report(logTraceInfo);
        // The toast text is resolved from a string resource name at run time.
        FYBaseToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_success_info")));
        // getActivity returns null once the fragment is detached, so the finish is skipped then,
        // but the notification below still goes out.
        if (getActivity() != null) {
            getActivity().finish();
        }
        // Listeners are notified after the host activity has been asked to finish.
        OverseaLoginNotifier.getInstance().notifyLogin(userInfo);
    }

    /**
     * 登陆其他错误返回
     *
     * @param msg msg
     */
    @Override
    public void onLoginError(String msg) {
        // 日志提交
        FYLogTraceInfo logTraceInfo = new FYLogTraceInfo();
        logTraceInfo.setId("41015");
        logTraceInfo.setProject("fypo");
        logTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        logTraceInfo.setDesc("login_result");
        logTraceInfo.setLevel("1");
        // The message is appended after "1,", so "timeout" becomes "1,timeout", and a null message
        // becomes "1,null" through string concatenation.
        logTraceInfo.setExtra("1," + msg);//0登录成功，1登录失败
        FYLogTrace.getInstance().report(logTraceInfo);
        if (getActivity() != null) {
            getActivity().finish();
        }
        // The login page is reopened after the host is finished, so the user can try a manual
        // login.
        LoginHelper.showLogin();
    }

    /**
     * Cancel follows the same path as an error but sends no trace record.
     */
    @Override
    public void onLoginCancel() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        LoginHelper.showLogin();
    }

    @Override
    public void onClick(View v) {
    }
}
