package com.brivania.platform.oversea.manager;

import oversea.api.OverseaApiClient;
import oversea.login.callback.LoginStateManager;
import oversea.platform.sdk.core.action.OverseaAction;
import oversea.platform.sdk.core.login.LoginHelper;

import android.content.Intent;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOUserCenterInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.usercenter.FYUserCenterActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * The oversea platform's actions behind FYPlatformOversea.
 */
public class FYAction implements OverseaAction {

    /**
     * Keeps the listener and the settings, then loads the server's init config (the login ways
     * the login screen offers).
     */
    @Override
    public void doInit(FYPOInitInfo poInitInfo, FYPlatformOverseaListener listener) {
        FYPOListenerHodler.getInstence().setListener(listener);
        FYPOlatConfig.getInstance().init(poInitInfo);
        OverseaApiClient.getInstance().initConfig(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String respString, Map<String, String> headers) {
                FYLog.d(respString);
                JSONObject jsonObject = success && !FYStringUtils.isEmpty(respString) ? FYJSONUtils.jsonToJSONObject(respString) : null;
                if (jsonObject != null && jsonObject.optInt("status") == 0 && jsonObject.optJSONObject("data") != null) {
                    FYPOIntServerConfig.getInstance().update(jsonObject.optJSONObject("data"));
                }
            }
        });
    }

    /**
     * With a remembered account the auto login runs, else the login screen opens.
     */
    @Override
    public void login() {
        if (FYStringUtils.isEmpty(LoginStateManager.getInstance().getToken())) {
            LoginHelper.showLogin();
        } else {
            LoginHelper.showAutoLogin();
        }
    }

    /**
     * Forgets the account and its user-center info; the listener gets status 0.
     */
    @Override
    public void logout() {
        LoginStateManager.getInstance().clearLoginInfo();
        FYPOLoginUserInfo.getInstance().clearUserInfo();
        FYPOUserCenterInfo.instance = null;
        if (FYPOListenerHodler.getInstence().getListener() != null) {
            FYPOLogoutCallbackInfo logoutCallbackInfo = new FYPOLogoutCallbackInfo();
            logoutCallbackInfo.setStatus(0);
            FYPOListenerHodler.getInstence().getListener().fypoLogoutCallback(logoutCallbackInfo);
        }
    }

    /** The user center on its main page. */
    @Override
    public void showUserCenter() {
        openUserCenter(null);
    }

    /** The user center on its switch-account page. */
    @Override
    public void switchAccount() {
        openUserCenter("switch");
    }

    /** The user center on its bind page. */
    @Override
    public void bindAccount() {
        openUserCenter("bind");
    }

    /**
     * A logged-in user that is no guest is bound (to Facebook or Google); a bind makes the guest
     * such a user.
     */
    @Override
    public boolean isBind() {
        return "0".equals(FYPOLoginUserInfo.getInstance().getIsTrial());
    }

    private void openUserCenter(String page) {
        Intent intent = new Intent(FYAPP.getInstance().getApplication(), FYUserCenterActivity.class);
        intent.putExtra("page", page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }
}
