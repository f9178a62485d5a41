/*
 * Implements OverseaAction as a process-wide singleton that forwards each call to a FYAction
 * delegate. Init, user centre and account switch also send a trace record to FYLogTrace, each
 * stamped with FYPlatformOverseaVersion, after the delegate returns. Login uses the shared
 * FYPOLoginUserInfo switch status. When that status is "1", login answers the registered listener
 * straight from cached user data. Otherwise it goes to the delegate. In both branches the status
 * is reset to "0" first.
 */
package com.brivania.platform.oversea;

import oversea.platform.sdk.core.action.OverseaAction;

import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.manager.FYAction;

public class FYPlatformOversea implements OverseaAction {
    /**
     * Sent as the project version on every trace record built here and in the login pages.
     */
    public static final String FYPlatformOverseaVersion = "3.3.25";
    /** 内部校验版本*/
    public static final String INTERNAL_VERSION = "10030";

    public static FYPlatformOversea instance;

    /**
     * Creates the instance on first call, then returns that same object on every later call.
     */
    public static FYPlatformOversea getInstance() {
        if (instance == null) {
            instance = new FYPlatformOversea();
        }
        return instance;
    }

    /**
     * Every OverseaAction call on this facade is forwarded here; the field is public and not
     * final, so it can be reassigned.
     */
    public OverseaAction mAction = new FYAction();

    // -----------------------------------------------------------------
    // 以下代码与OverseaAction一致
    // -----------------------------------------------------------------

    @Override
    public void bindAccount() {
        mAction.bindAccount();
    }

    @Override
    public boolean isBind() {
        return mAction.isBind();
    }

    @Override
    public void doInit(FYPOInitInfo poInitInfo, FYPlatformOverseaListener listener) {
        // A null init info or a null listener makes doInit return silently, so neither the
        // delegate's init nor the trace record happens.
        if (poInitInfo == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        mAction.doInit(poInitInfo, listener);
        // The trace is built only after the delegate's doInit has returned.
        FYLogTraceInfo logTraceInfo = new FYLogTraceInfo();
        logTraceInfo.setId("41001");
        logTraceInfo.setProject("fypo");
        logTraceInfo.setProjectVersion(FYPlatformOverseaVersion);
        logTraceInfo.setDesc("init");
        logTraceInfo.setLevel("1");
        FYLogTrace.getInstance().report(logTraceInfo);
    }

    @Override
    public void login() {
        // A switch status of "1" means an account switch is pending, so the cached openId, token,
        // unionId and username are returned with status 0 and the delegate's login is not called.
        if ("1".equals(FYPOLoginUserInfo.getInstance().getSwitchStatus())) {
            FYPOLoginCallbackInfo loginCallbackInfo = new FYPOLoginCallbackInfo();
            loginCallbackInfo.setOpenId(FYPOLoginUserInfo.getInstance().getOpenId());
            loginCallbackInfo.setToken(FYPOLoginUserInfo.getInstance().getToken());
            loginCallbackInfo.setUnionId(FYPOLoginUserInfo.getInstance().getUnionId());
            loginCallbackInfo.setUserName(FYPOLoginUserInfo.getInstance().getUsername());
            loginCallbackInfo.setStatus(0);
            // Reset before the callback so the next login call falls through to the delegate.
            FYPOLoginUserInfo.getInstance().setSwitchStatus("0");
            // With no listener registered the callback is dropped, but the switch status has
            // already been reset.
            if (FYPOListenerHodler.getInstence().getListener() != null) {
                FYPOListenerHodler.getInstence().getListener().fypoLoginCallback(loginCallbackInfo);
            }
        } else {
            // Any status other than "1", including an empty one, resets to "0" and runs the
            // delegate's full login.
            FYPOLoginUserInfo.getInstance().setSwitchStatus("0");
            mAction.login();
        }
    }

    @Override
    public void logout() {
        mAction.logout();
    }

    @Override
    public void showUserCenter() {
        mAction.showUserCenter();
        // Sent after the delegate call, in the same way as for init and account switch.
        FYLogTraceInfo logTraceInfo = new FYLogTraceInfo();
        logTraceInfo.setId("41005");
        logTraceInfo.setProject("fypo");
        logTraceInfo.setProjectVersion(FYPlatformOverseaVersion);
        logTraceInfo.setDesc("usercenter");
        logTraceInfo.setLevel("1");
        FYLogTrace.getInstance().report(logTraceInfo);
    }

    @Override
    public void switchAccount() {
        mAction.switchAccount();
        FYLogTraceInfo logTraceInfo = new FYLogTraceInfo();
        logTraceInfo.setId("41006");
        logTraceInfo.setProject("fypo");
        logTraceInfo.setProjectVersion(FYPlatformOverseaVersion);
        logTraceInfo.setDesc("switch");
        logTraceInfo.setLevel("1");
        FYLogTrace.getInstance().report(logTraceInfo);
    }
}
