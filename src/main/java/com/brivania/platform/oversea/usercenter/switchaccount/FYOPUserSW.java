/*
 * Shows the account-switch screen inside the user center and starts a new Google or Facebook login
 * from it. initView finds the back and login rows, hides each login row according to the server
 * config flags, and routes every click to onClick. From there, back swaps the portrait user-center
 * fragment into the "content" container. Either login row launches its login activity with a
 * switch-login "type" extra, reports a trace event and copies the current token into the temporary
 * login token.
 */
package com.brivania.platform.oversea.usercenter.switchaccount;

import sdk.oversea.core.impl.google.FYPOGooleManager;
import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import oversea.platform.sdk.core.mvp.contract.BaseView;
import sdk.oversea.core.impl.usercenter.switchaccount.SwitchAccountPresenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.app.PlatFragment;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;
import com.brivania.platform.oversea.login.fblogin.FBLoginActivity;
import com.brivania.platform.oversea.login.googlelogin.GoogleLoginActivity;
import com.brivania.platform.oversea.usercenter.main.FYOPUserPortraitDialog;

public class FYOPUserSW extends PlatFragment<Object> implements BaseView, View.OnClickListener {

    public RelativeLayout backRelayout;
    public ImageView backImage;
    public RelativeLayout googleLoginLayout;
    public RelativeLayout facebookLoginLayout;
    /**
     * Created on the first back click and reused afterwards, so repeated back presses swap in the
     * same fragment instance.
     */
    public FYOPUserPortraitDialog portraitDialog;

    @Override
    public int getLayoutId() {
        // The orientation setting is compared as a string: exactly "0" picks the
        // fypo_land_user_swtichaccont layout, and any other value, including null, picks
        // fypo_user_swtichaccount.
        if ("0".equals(FYPOlatConfig.getInstance().getmOrientation())) {
            return FYResUtils.getLayoutId("fypo_land_user_swtichaccont");
        } else {
            return FYResUtils.getLayoutId("fypo_user_swtichaccount");
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new SwitchAccountPresenter();
    }

    @Override
    public void initView(View rootView) {

        backRelayout = rootView.findViewById(FYResUtils.getId("iv_back_relayout"));
        backImage = rootView.findViewById(FYResUtils.getId("iv_back"));
        googleLoginLayout = rootView.findViewById(FYResUtils.getId("gpswaccount"));
        facebookLoginLayout = rootView.findViewById(FYResUtils.getId("fbswaccount"));

        // Both back views are wired because onClick accepts either id, so a tap on the icon or on
        // its surrounding row behaves the same.
        backRelayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        googleLoginLayout.setOnClickListener(this);
        facebookLoginLayout.setOnClickListener(this);

        // Rows are only hidden, not left unwired, so a row turned off in the server config keeps
        // its listener but cannot be tapped while GONE.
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
    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == FYResUtils.getId("iv_back_relayout")
                || view.getId() == FYResUtils.getId("iv_back")) {
            if (portraitDialog == null) {
                portraitDialog = new FYOPUserPortraitDialog();
            }
            try {
                // commitAllowingStateLoss lets the swap go through even after the host has saved
                // its state; the transaction is then not restored on recreation.
                getFragmentManager().beginTransaction().replace(
                        FYResUtils.getId("content"), portraitDialog)
                        .commitAllowingStateLoss();
            } catch (Exception e) {
            }
        } else if (view.getId() == FYResUtils.getId("gpswaccount")) {
            // The manager is initialised with the current top activity before its in-progress flag
            // is read.
            FYPOGooleManager.init(FYAPP.getInstance().getTopActivity());
            if (!FYPOGooleManager.isLoginInProgress()) {
                Intent intent = new Intent();
                intent.putExtra("type", "googleSWLogin");
                intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
                // The intent is started from the application context rather than an activity, and
                // Android requires NEW_TASK in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FYAPP.getInstance().getApplication().startActivity(intent);
            }
            // The trace event and the token copy below run on every tap, even when a login already
            // in progress kept the activity from being started.
            FYLogTraceInfo info = new FYLogTraceInfo();
            info.setId("41009");
            info.setProject("fypo");
            info.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
            info.setDesc("google_login");
            info.setLevel("1");
            FYLogTrace.getInstance().report(info);
            FYPOLoginUserInfo.getInstance().setTemLoginToken(FYPOLoginUserInfo.getInstance().getToken());
        } else if (view.getId() == FYResUtils.getId("fbswaccount")) {
            // An existing Facebook session is logged out first, so FBLoginActivity starts with no
            // current access token.
            if(AccessToken.getCurrentAccessToken() != null){
                LoginManager.getInstance().logOut();
            }

            // This row checks the same in-progress flag as the Google row, so a running Google
            // login also blocks this launch.
            if (!FYPOGooleManager.isLoginInProgress()) {
                Intent intent = new Intent();
                intent.putExtra("type", "FBSWLogin");
                intent.setClass(FYAPP.getInstance().getApplication(), FBLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FYAPP.getInstance().getApplication().startActivity(intent);
            }
            FYLogTraceInfo info = new FYLogTraceInfo();
            info.setId("41010");
            info.setProject("fypo");
            info.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
            info.setDesc("facebook_login");
            info.setLevel("1");
            FYLogTrace.getInstance().report(info);
            FYPOLoginUserInfo.getInstance().setTemLoginToken(FYPOLoginUserInfo.getInstance().getToken());
        }

    }
}
