/*
 * Turns one Google sign-in into a login, an account switch or a bind. onCreate records the type
 * extra and starts the sign-in. onSignIn receives the id token, which is null when authorization
 * is cancelled. It then either reports the cancel, logs in through the server, or hands the token
 * to the bind listener. Every branch finishes the activity before its follow-up, so the next
 * screen or toast is not left behind this empty activity.
 */
package com.brivania.platform.oversea.login.googlelogin;

import oversea.api.OverseaApiClient;
import oversea.login.callback.OverseaLoginNotifier;
import oversea.platform.sdk.core.login.LoginHelper;
import oversea.sdk.internal.core.event.FYUserBindEvent;
import sdk.oversea.core.impl.google.FYPOGooleManager;
import sdk.oversea.internal.core.holder.UserCenterHolder;

import android.app.Activity;
import android.os.Bundle;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.usercenter.FYUserCenterActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Activity with no layout that runs the Google sign-in as it opens and uses the id token by the
 * "type" extra: "googleLogin" (login screen), "googleSWLogin" (switch account), or a bind type.
 */
public class GoogleLoginActivity extends Activity implements FYPOGooleManager.SignInListener {
    /**
     * onCreate overwrites this with the extra, which is null when absent. Each comparison puts the
     * constant first, so a null type falls into the bind branches instead of throwing.
     */
    public String loginType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginType = getIntent().getStringExtra("type");
        // The activity is its own SignInListener; the result comes back in onSignIn.
        FYPOGooleManager.signIn(this, this);
    }

    @Override
    public void onSignIn(String idToken) {
        // A null token is treated as a cancelled authorization: a toast is shown, the activity
        // closes, and then each caller type is told in its own way.
        if (idToken == null) {
            FYBaseToast.show(FYResUtils.getStringRes("fy_cancel_authorization"));
            finish();
            // From the login screen, the screen is opened again so the user can choose another way
            // to log in.
            if ("googleLogin".equals(loginType)) {
                LoginHelper.showLogin();
            } else if (!"googleSWLogin".equals(loginType) && FYPOListenerHodler.getInstence().getListener() != null) {
                // Any type other than the two login types counts as a bind, so the game receives
                // status 310401 (not bound). A cancelled switch reports nothing.
                FYPOBindCallbackInfo fypoBindCallbackInfo = new FYPOBindCallbackInfo();
                fypoBindCallbackInfo.setStatus(310401);
                FYPOListenerHodler.getInstence().getListener().fypoBindCallback(fypoBindCallbackInfo);
            }
        } else if ("googleLogin".equals(loginType) || "googleSWLogin".equals(loginType)) {
            // Both login and switch go through the server login; the type only decides what
            // happens to the returned user.
            loginWithGoogle(idToken);
        } else {
            bindGoogle(idToken);
        }
    }

    /**
     * Login: the user goes to the listener. Switch: the user center closes and the listener gets
     * the logout; the next login returns the new user. A refused login toasts; from the login
     * screen it opens the screen again.
     */
    public void loginWithGoogle(String idToken) {
        OverseaApiClient.getInstance().googleLogin(idToken, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String respString, Map<String, String> headers) {
                // jsonObject is null on a failed request or an empty body, and it is passed on
                // unchanged. A null userInfo is the failure branch below.
                JSONObject jsonObject = success && !FYStringUtils.isEmpty(respString) ? FYJSONUtils.jsonToJSONObject(respString) : null;
                FYPOLoginUserInfo userInfo = OverseaApiClient.readLoginUser(jsonObject);
                // Finished before any branch runs, so the toast or the reopened login screen shows
                // over whatever lies beneath.
                finish();
                if (userInfo == null) {
                    // Shows the server's message when there is one. Otherwise, the text comes from
                    // an FYNetErrorResponse built from the response headers.
                    String message = jsonObject == null ? "" : jsonObject.optString("message");
                    FYBaseToast.show(FYStringUtils.isEmpty(message) ? new FYNetErrorResponse(headers, true).getDataValue() : message);
                    if ("googleLogin".equals(loginType)) {
                        LoginHelper.showLogin();
                    }
                } else if ("googleSWLogin".equals(loginType)) {
                    // Hands "gpswlogin" to the open user center through handleBindType, so it
                    // knows a Google switch login has finished.
                    Bundle bundle = new Bundle();
                    bundle.putString("bindType", "gpswlogin");
                    // The user center may already be gone. When the holder does keep an activity,
                    // it is expected to be an FYUserCenterActivity.
                    if (UserCenterHolder.getInstance().activity != null) {
                        ((FYUserCenterActivity) UserCenterHolder.getInstance().activity).handleBindType(bundle);
                    }
                    OverseaLoginNotifier.getInstance().notifyLogout(userInfo);
                } else {
                    FYBaseToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_success_info")));
                    OverseaLoginNotifier.getInstance().notifyLogin(userInfo);
                }
            }
        });
    }

    /**
     * Binds the Google account to the current user (user center).
     */
    public void bindGoogle(String idToken) {
        // Finishes before delegating. With no bind listener registered, the token goes nowhere and
        // nothing reports back.
        finish();
        if (FYUserBindEvent.getInstance().listener != null) {
            FYUserBindEvent.getInstance().listener.bindGoogle(idToken);
        }
    }
}
