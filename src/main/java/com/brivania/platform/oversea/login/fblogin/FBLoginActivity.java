/*
 * Runs a Facebook authorization as soon as the activity is created, then sends the resulting
 * access token to the presenter according to the "type" extra (login, bind, unbind, and others).
 * The Facebook result arrives through onActivityResult, is passed to callbackManager, and comes
 * back as onSuccess, onCancel or onError. Presenter outcomes return through the FBLoginView
 * methods, which report a trace event, finish the activity, and notify the user center activity in
 * UserCenterHolder, the login notifier, or the bind listener. loginType is set once in
 * startFacebookLogin and is read by every later callback to pick a route.
 */
package com.brivania.platform.oversea.login.fblogin;

import oversea.login.callback.LoginStateManager;
import oversea.login.callback.OverseaLoginNotifier;
import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import sdk.oversea.internal.core.holder.PlatLoginHolder;
import sdk.oversea.internal.core.holder.UserCenterHolder;
import sdk.oversea.internal.core.login.LoginDispatcher;
import oversea.login.facebook.FBLoginPresenterImpl;
import oversea.login.facebook.FBLoginView;
import oversea.login.facebook.FacebookPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.app.PlatActivity;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.usercenter.FYUserCenterActivity;
import com.brivania.platform.oversea.usercenter.switchaccounttip.FYSwitchAccountTip;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FBLoginActivity extends PlatActivity implements FBLoginView,
		FacebookCallback {
	/**
	 * Created in startFacebookLogin, which onCreate calls. onActivityResult dereferences it, so it
	 * must exist before any Facebook result is delivered.
	 */
	public CallbackManager callbackManager = null;
	/**
	 * Holds the "type" intent extra: "FBLogin", "FBBind", "FBUnBind", "FBVisBind" or "FBSWLogin".
	 * Every comparison puts the literal first, so a missing extra (null) matches no route.
	 */
	public String loginType = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startFacebookLogin();
	}
	
	@Override
	public int getLayoutId() {
		return 0;
	}
	
	@Override
	public void initView(View rootView) {
	
	}
	
	@Override
	public void startFacebookLogin() {
		loginType = getIntent().getStringExtra("type");
		// The callback is registered on the same manager before logInWithReadPermissions starts
		// the flow, so the result has a receiver. Only "public_profile" is requested.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, FBLoginActivity.this);
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}
	
	@Override
	public BasePresenter createPresenter() {
		return new FacebookPresenter();
	}
	
	@Override
	public void onLoginSuccess(FYPOLoginUserInfo userInfo) {
		// Trace 41015 with extra "0" marks success; the failure path reports the same id with
		// "1,<message>".
		FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
		fyLogTraceInfo.setId("41015");
		fyLogTraceInfo.setProject("fypo");
		fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
		fyLogTraceInfo.setDesc("login_result");
		fyLogTraceInfo.setLevel("1");
		fyLogTraceInfo.setExtra("0");
		FYLogTrace.getInstance().report(fyLogTraceInfo);

		// In the account-switch flow the user center activity must be present and be a
		// FYUserCenterActivity, because the cast below is unchecked. It handles "fbswlogin", and
		// the notifier then receives a logout for userInfo.
		if ("FBSWLogin".equals(loginType)) {
			finish();
			Bundle bundle = new Bundle();
			bundle.putString("bindType", "fbswlogin");
			((FYUserCenterActivity) UserCenterHolder.getInstance().activity).handleBindType(bundle);
			OverseaLoginNotifier.getInstance().notifyLogout(userInfo);
		} else {
			FYBaseToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_success_info")));
			finish();
			// Without a held loginPresenter, a normal login only shows the toast and finishes, and
			// no login notification is sent.
			if (PlatLoginHolder.getInstance().loginPresenter != null) {
				PlatLoginHolder.getInstance().loginPresenter.onLoginSucceeded();
				OverseaLoginNotifier.getInstance().notifyLogin(userInfo);
			}
		}
	}
	
	@Override
	public void onLoginFailed(String message) {
		FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
		fyLogTraceInfo.setId("41015");
		fyLogTraceInfo.setProject("fypo");
		fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
		fyLogTraceInfo.setDesc("login_result");
		fyLogTraceInfo.setLevel("1");
		fyLogTraceInfo.setExtra("1," + message);
		FYLogTrace.getInstance().report(fyLogTraceInfo);

		finish();
		// Only the plain login type forwards the failure to LoginDispatcher. Every other type just
		// closes the activity.
		if ("FBLogin".equals(loginType)) {
			LoginDispatcher.onFacebookLoginFailed();
		}
	}
	
	@Override
	public void onBindFailed() {
		finish();
		if (FYPOListenerHodler.getInstence().getListener() != null) {
			FYPOBindCallbackInfo fypoBindCallbackInfo = new FYPOBindCallbackInfo();
			// 310401 is the same bind status that the cancel, error and declined-switch paths
			// send.
			fypoBindCallbackInfo.setStatus(310401);
			FYPOListenerHodler.getInstence().getListener().fypoBindCallback(fypoBindCallbackInfo);
		}
	}
	
	@Override
	public void onBindSuccess(String msg) {
		FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
		fyLogTraceInfo.setId("41016");
		fyLogTraceInfo.setProject("fypo");
		fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
		fyLogTraceInfo.setDesc("bind_result");
		fyLogTraceInfo.setLevel("1");
		fyLogTraceInfo.setExtra("0");
		FYLogTrace.getInstance().report(fyLogTraceInfo);

		// The user center is updated only when its activity is held. The bind listener below is
		// notified with status 0 either way.
		if (UserCenterHolder.getInstance().activity != null) {
			if (!FYStringUtils.isEmpty(msg)) {
				JSONObject fyjsonObject = null;
				try {
					fyjsonObject = new JSONObject(msg);
					String openId = fyjsonObject.optString("open_id");
					String token = fyjsonObject.optString("token");
					// The shared FYPOLoginUserInfo is overwritten and saved only when both open_id
					// and token are non-empty. For example, {"open_id":"a","token":""} saves
					// nothing, but the trial flag is still reset and "fbbind" is still handled.
					if (!FYStringUtils.isEmpty(openId) && !FYStringUtils.isEmpty(token)) {
						FYPOLoginUserInfo userInfo = FYPOLoginUserInfo.getInstance();
						userInfo.setUnionId(fyjsonObject.optString("union_id"));
						userInfo.setOpenId(fyjsonObject.optString("open_id"));
						// optInt gives 0 for a missing key, so an absent is_trial is stored as
						// "0".
						userInfo.setIsTrial(String.valueOf(fyjsonObject.optInt("is_trial")));
						userInfo.setUsername(fyjsonObject.optString("username"));
						userInfo.setToken(fyjsonObject.optString("token"));
						LoginStateManager.getInstance().saveLoginInfo(userInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The trial flag is reset to "0" whether or not msg held usable credentials.
			FYPOLoginUserInfo.getInstance().setIsTrial("0");
			Bundle bundle = new Bundle();
			bundle.putString("bindType", "fbbind");
			((FYUserCenterActivity) UserCenterHolder.getInstance().activity).handleBindType(bundle);
		}
		if (FYPOListenerHodler.getInstence().getListener() != null) {
			FYPOBindCallbackInfo fypoBindCallbackInfo = new FYPOBindCallbackInfo();
			fypoBindCallbackInfo.setStatus(0);
			FYPOListenerHodler.getInstence().getListener().fypoBindCallback(fypoBindCallbackInfo);
		}
		finish();
	}
	
	/**
	 * facebook logout
	 */
	@Override
	public void onBindError(String msg) {
		// When the user center is held, the user is marked as non-trial and the center handles
		// "fblogout". The activity finishes in either case.
		if (UserCenterHolder.getInstance().activity != null) {
			
			FYPOLoginUserInfo.getInstance().setIsTrial("0");
			Bundle bundle = new Bundle();
			bundle.putString("bindType", "fblogout");
			((FYUserCenterActivity) UserCenterHolder.getInstance().activity).handleBindType(bundle);
		}
		finish();
	}
	
	public void handleAccessToken() {
		// A token counts only when it is present and not expired. Otherwise no presenter call is
		// made.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		boolean isLogin = accessToken != null && !accessToken.isExpired();
		String token = isLogin ? accessToken.getToken() : null;
		FYLog.d(loginType);
		if (isLogin) {
			// Routes the token by loginType. "FBLogin" and "FBSWLogin" use the same presenter
			// call. An unknown type makes no call.
			if ("FBLogin".equals(loginType)) {
				((FBLoginPresenterImpl) mPresenter).loginWithFacebook(token);
			} else if ("FBBind".equals(loginType)) {
				((FBLoginPresenterImpl) mPresenter).checkFacebookBind(token);
			} else if ("FBUnBind".equals(loginType)) {
				((FBLoginPresenterImpl) mPresenter).onUnbind(token);
			} else if ("FBVisBind".equals(loginType)) {
				((FBLoginPresenterImpl) mPresenter).onLoginFailed(token);
			} else if ("FBSWLogin".equals(loginType)) {
				((FBLoginPresenterImpl) mPresenter).loginWithFacebook(token);
			}
		}
		
		// Trace 41018 with extra "0" is reported on every path, including when there is no valid
		// token. Cancel reports "1" and error reports "2,<error>".
		FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
		fyLogTraceInfo.setId("41018");
		fyLogTraceInfo.setProject("fypo");
		fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
		fyLogTraceInfo.setDesc("facebook_auth_result");
		fyLogTraceInfo.setLevel("1");
		fyLogTraceInfo.setExtra("0");
		FYLogTrace.getInstance().report(fyLogTraceInfo);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Facebook SDK, which then calls onSuccess, onCancel or onError
		// on this activity.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The loginResult argument is not used. handleAccessToken reads the token from
	 * AccessToken.getCurrentAccessToken() instead.
	 */
	@Override
	public void onSuccess(Object loginResult) {
		// 获取访问令牌
		handleAccessToken();
	}
	
	@Override
	public void onCancel() {
		FYBaseToast.show(FYResUtils.getStringRes("fy_cancel_authorization"));
		FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
		fyLogTraceInfo.setId("41018");
		fyLogTraceInfo.setProject("fypo");
		fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
		fyLogTraceInfo.setDesc("facebook_auth_result");
		fyLogTraceInfo.setLevel("1");
		fyLogTraceInfo.setExtra("1");
		FYLogTrace.getInstance().report(fyLogTraceInfo);
		finish();
		// A cancelled plain login goes back to LoginDispatcher. Every other type reports 310401 to
		// the bind listener, if one is set.
		if ("FBLogin".equals(loginType)) {
			LoginDispatcher.onFacebookLoginCancelled();
		} else if (FYPOListenerHodler.getInstence().getListener() != null) {
			FYPOBindCallbackInfo fypoBindCallbackInfo = new FYPOBindCallbackInfo();
			fypoBindCallbackInfo.setStatus(310401);
			FYPOListenerHodler.getInstence().getListener().fypoBindCallback(fypoBindCallbackInfo);
		}
	}
	
	@Override
	public void onError(FacebookException error) {
		// An authorization error while a token is cached logs the user out of Facebook, which
		// clears that cached token before any retry.
		if (error instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
		}
		// The trace is skipped for a null error, but the toast, finish and routing below still
		// run.
		if (error != null) {
			FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
			fyLogTraceInfo.setId("41018");
			fyLogTraceInfo.setProject("fypo");
			fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
			fyLogTraceInfo.setDesc("facebook_auth_result");
			fyLogTraceInfo.setLevel("1");
			fyLogTraceInfo.setExtra("2," + error.toString());
			FYLogTrace.getInstance().report(fyLogTraceInfo);
		}

		// The outcome is shown and routed exactly as in onCancel.
		FYBaseToast.show(FYResUtils.getStringRes("fy_cancel_authorization"));
		finish();
		if ("FBLogin".equals(loginType)) {
			LoginDispatcher.onFacebookLoginCancelled();
		} else if (FYPOListenerHodler.getInstence().getListener() != null) {
			FYPOBindCallbackInfo fypoBindCallbackInfo = new FYPOBindCallbackInfo();
			fypoBindCallbackInfo.setStatus(310401);
			FYPOListenerHodler.getInstence().getListener().fypoBindCallback(fypoBindCallbackInfo);
		}
	}
	
	@Override
	public void onAlreadyBound(JSONObject loginBean) {
		// The server's confirm text becomes the tip body with an empty title. code is kept final
		// so the listener can pass it to bindFacebook when the user confirms.
		String confirm = loginBean.optString("confirm");
		final String code = loginBean.optString("code");
		
		Bundle bundle = new Bundle();
		bundle.putString("title", "");
		bundle.putString("content", confirm);
		
		FYSwitchAccountTip fySwitchAccountTip = new FYSwitchAccountTip();
		fySwitchAccountTip.setArguments(bundle);
		fySwitchAccountTip.onSwitchResultListener = new FYSwitchAccountTip.OnSwitchResultListener() {
			@Override
			public void onSwitchConfirmed() {
				((FBLoginPresenterImpl) mPresenter).bindFacebook(code);
			}
			
			@Override
			public void onSwitchCancelled() {
				// Declining the switch closes the activity and reports 310401 to the bind
				// listener.
				finish();
				if (FYPOListenerHodler.getInstence().getListener() != null) {
                    FYPOBindCallbackInfo fypoBindCallbackInfo = new FYPOBindCallbackInfo();
                    fypoBindCallbackInfo.setStatus(310401);
                    FYPOListenerHodler.getInstence()
                            .getListener()
                            .fypoBindCallback(fypoBindCallbackInfo);
                }
			}
		};
		// isAdded stops a second show of this instance. When show throws an IllegalStateException
		// (state already saved), the tip is not displayed and the bind ends as a declined switch.
		try {
			if (!fySwitchAccountTip.isAdded()) {
				fySwitchAccountTip.show(getSupportFragmentManager(), "");
			}
		} catch (IllegalStateException e) {
			fySwitchAccountTip.onSwitchResultListener.onSwitchCancelled();
		}
	}
}
