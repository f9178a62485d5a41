/*
 * Shows the first-login screen and shows or hides its Facebook, Google and guest rows according to
 * the server config flags. A tap either closes the screen with a cancel status, finishes the host
 * and starts Google login, launches FBLoginActivity with type "FBLogin", or asks
 * SwitchLoginPresenter for a guest login. The presenter answers through the FirstLoginView
 * callbacks. Success reports a trace, shows a toast, finishes the host and notifies login, and
 * failure re-enables the guest row.
 */
package com.brivania.platform.oversea.login.firstlogin;

import oversea.login.callback.OverseaLoginNotifier;
import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import sdk.oversea.internal.core.login.LoginDispatcher;
import oversea.login.switcher.FirstLoginView;
import oversea.login.switcher.SwitchLoginContract;
import oversea.login.switcher.SwitchLoginPresenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.app.PlatFragment;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYSwtichLoginStatus;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.login.fblogin.FBLoginActivity;

public class FirstLoginFragment extends PlatFragment implements FirstLoginView,
		View.OnClickListener {
	public RelativeLayout guestLoginLayout, googleLoginLayout, facebookLoginLayout;
	public ImageView closeButton;
	public TextView infoText;
	
	@Override
	public int getLayoutId() {
		return FYResUtils.getLayoutId("fypo_frist_login");
	}
	
	@Override
	public BasePresenter createPresenter() {
		return new SwitchLoginPresenter();
	}
	
	@Override
	public void initView(View rootView) {
		closeButton = rootView.findViewById(FYResUtils.getId("fyfristclose"));
		googleLoginLayout = rootView.findViewById(FYResUtils.getId("gplogin"));
		facebookLoginLayout = rootView.findViewById(FYResUtils.getId("fblogin"));
		guestLoginLayout = rootView.findViewById(FYResUtils.getId("guestlogin"));
		infoText = rootView.findViewById(FYResUtils.getId("fypo_info"));

		// Each provider row is visible only when its matching server flag is enabled.
		if (FYPOIntServerConfig.getInstance().isEnableFackBookLogin()) {
			facebookLoginLayout.setVisibility(View.VISIBLE);
		} else {
			facebookLoginLayout.setVisibility(View.GONE);
		}
		
		if (FYPOIntServerConfig.getInstance().isEnableGoogleLogin()) {
			googleLoginLayout.setVisibility(View.VISIBLE);
		} else {
			googleLoginLayout.setVisibility(View.GONE);
		}
		
		if (FYPOIntServerConfig.getInstance().isEnableTrialLogin()) {
			guestLoginLayout.setVisibility(View.VISIBLE);
		} else {
			guestLoginLayout.setVisibility(View.GONE);
		}
		
		// The info text is hidden when the quick-login code flag is set.
		if (FYSwtichLoginStatus.getInstance().isQuickLoginCode()) {
			infoText.setVisibility(View.GONE);
		} else {
			infoText.setVisibility(View.VISIBLE);
		}
		
		
		// Click handling is attached to the close button and the three provider rows.
		closeButton.setOnClickListener(this);
		googleLoginLayout.setOnClickListener(this);
		facebookLoginLayout.setOnClickListener(this);
		guestLoginLayout.setOnClickListener(this);

		// Trace 41002 is reported each time the view is initialised, with no extra set.
		FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
		fyLogTraceInfo.setId("41002");
		fyLogTraceInfo.setProject("fypo");
		fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
		fyLogTraceInfo.setDesc("show_login");
		fyLogTraceInfo.setLevel("1");
		FYLogTrace.getInstance().report(fyLogTraceInfo);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Close finishes whichever activity is on top, which is not necessarily this fragment's
		// host.
		if (id == FYResUtils.getId("fyfristclose")) {
			FYAPP.getInstance().getTopActivity().finish();
			if (FYPOListenerHodler.getInstence().getListener() != null) {
				FYPOLoginCallbackInfo fypoLoginCallbackInfo = new FYPOLoginCallbackInfo();
				// A switch status of "1" is reset to "0", but only when a listener is set, because
				// the reset sits inside that check.
				if ("1".equals(FYPOLoginUserInfo.getInstance().getSwitchStatus())) {
					FYPOLoginUserInfo.getInstance().setSwitchStatus("0");
				}
				fypoLoginCallbackInfo.setStatus(310202);
				FYPOListenerHodler.getInstence().getListener().fypoLoginCallback(fypoLoginCallbackInfo);
			}

			// Trace 41015 with extra "2" and level "2" records the dismissal, whether or not a
			// listener was notified.
			FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
			fyLogTraceInfo.setId("41015");
			fyLogTraceInfo.setProject("fypo");
			fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
			fyLogTraceInfo.setDesc("login_result");
			fyLogTraceInfo.setExtra("2");
			fyLogTraceInfo.setLevel("2");
			FYLogTrace.getInstance().report(fyLogTraceInfo);
		} else if (id == FYResUtils.getId("guest1")) {
			((SwitchLoginContract) mPresenter).switchLogin();
		} else if (id == FYResUtils.getId("gplogin")) {
			// getActivity() is null once the fragment is detached. In that case Google login still
			// starts.
			if (getActivity() != null) {
				getActivity().finish();
			}
			LoginDispatcher.startGoogleLogin();
		} else if (id == FYResUtils.getId("fblogin")) {
			if (getActivity() != null) {
				getActivity().finish();
			}
			// FBLoginActivity is launched only when LoginDispatcher has not already handled the
			// Facebook login. It starts from the application context, which is why
			// FLAG_ACTIVITY_NEW_TASK is required.
			if (!LoginDispatcher.isFacebookLoginHandled()) {
				Intent intent = new Intent();
				intent.putExtra("type", "FBLogin");
				intent.setClass(FYAPP.getInstance().getApplication(), FBLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				FYAPP.getInstance().getApplication().startActivity(intent);
			}

			// Trace 41010 is reported on every Facebook tap, even when no activity is launched.
			FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
			fyLogTraceInfo.setId("41010");
			fyLogTraceInfo.setProject("fypo");
			fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
			fyLogTraceInfo.setDesc("facebook_login");
			fyLogTraceInfo.setLevel("1");
			FYLogTrace.getInstance().report(fyLogTraceInfo);
		} else if (id == FYResUtils.getId("google2")) {
			LoginDispatcher.startGoogleLogin();
		} else if (id == FYResUtils.getId("guestlogin")) {
			// The button is disabled to block repeated taps while switchLogin runs. It is
			// re-enabled only by onSwitchLoginFailed or onRequestFailed.
			guestLoginLayout.setEnabled(false);
			((SwitchLoginContract) mPresenter).switchLogin();
		}
	}
	
	@Override
	public void onLogoutDone() {
	}
	
	@Override
	public void onLoginSuccess(FYPOLoginUserInfo userInfo) {
		FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
		fyLogTraceInfo.setId("41015");
		fyLogTraceInfo.setProject("fypo");
		fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
		fyLogTraceInfo.setDesc("login_result");
		fyLogTraceInfo.setLevel("1");
		fyLogTraceInfo.setExtra("0");
		FYLogTrace.getInstance().report(fyLogTraceInfo);

		FYBaseToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_success_info")));
		// The login notification is sent even when the fragment is detached and there is no host
		// to finish.
		if (getActivity() != null) {
			getActivity().finish();
		}
		OverseaLoginNotifier.getInstance().notifyLogin(userInfo);
	}
	
	@Override
	public void onSwitchLoginFailed(String message) {
		FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
		fyLogTraceInfo.setId("41015");
		fyLogTraceInfo.setProject("fypo");
		fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
		fyLogTraceInfo.setDesc("login_result");
		fyLogTraceInfo.setLevel("1");
		// The failure reason is appended after "1," so the trace extra reads "1,<message>".
		fyLogTraceInfo.setExtra("1,"+message);
		FYLog.d(message);
		FYLogTrace.getInstance().report(fyLogTraceInfo);
		// Re-enabling the row lets the user retry a guest login after a failed switch.
		guestLoginLayout.setEnabled(true);
	}
	
	@Override
	public void onRequestFailed() {
		// A request failure only re-enables the guest row. No trace is reported for it.
		guestLoginLayout.setEnabled(true);
	}

}
