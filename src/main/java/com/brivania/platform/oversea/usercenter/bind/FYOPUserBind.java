/*
 * Shows which third-party accounts, Facebook and Google, are linked to the current user, and
 * starts linking for the ones that are not. On setup it registers itself as the FYUserBindEvent
 * listener, shows a loading dialog and asks the presenter to load user center data.
 * refreshBindState and onBindDismiss then close that dialog. Both initView and refreshBindState
 * draw each row from the shared FYPOUserCenterInfo flags and nicknames. A row appears only when
 * the server config enables that login type, and a bound row is grayed out and disabled. Taps
 * either start the provider's sign-in or, if the account is already bound, show a toast and report
 * status 310401 to the registered bind listener.
 */
package com.brivania.platform.oversea.usercenter.bind;

import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import oversea.sdk.internal.core.event.FYUserBindEvent;
import oversea.sdk.internal.core.event.FYUserBindListener;
import oversea.platform.sdk.core.login.LoginHelper;
import oversea.sdk.internal.core.usercenter.bind.IUserBindPresenter;
import oversea.sdk.internal.core.usercenter.bind.IUserBindView;
import oversea.sdk.internal.core.usercenter.bind.UserBindPresenter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.app.PlatFragment;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOUserCenterInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.usercenter.main.FYOPUserPortraitDialog;

public class FYOPUserBind extends PlatFragment implements IUserBindView,View.OnClickListener ,FYUserBindListener {

    public RelativeLayout backRelayout;
    public ImageView       backButton;
    public RelativeLayout googleBindLayout;
    public RelativeLayout facebookBindLayout;
    public ImageView       facebookIcon;
    public ImageView       googleIcon;
    public TextView        facebookNickname;
    public TextView        googleNickname;

    /**
     * The loading dialog is kept across calls and cleared to null only when it is dismissed while
     * showing, so a dialog that was built but not shown is reused by the next initData.
     */
    public Dialog loadingDialog;
    public android.graphics.drawable.AnimationDrawable animationDrawable;
    /**
     * The main page is created lazily on the first back tap and reused on later taps by this
     * fragment instance.
     */
    public FYOPUserPortraitDialog portraitDialog ;


    @Override
    public BasePresenter createPresenter() {
        return new UserBindPresenter();
    }

    /*
     * 按 bindType 记录绑定状态并重新加载用户中心信息
     */
    public void handleBindType(Bundle bundle) {
        // A missing "bindType" becomes the text "null" and matches neither branch. Only the two
        // bind types trigger a reload; logout and switch types are ignored here.
        String type = String.valueOf(bundle.getString("bindType"));
        FYLog.d("bindType-fy2" + type);
        if ("fbbind".equals(type)) {
            FYPOUserCenterInfo.getInstance().setIsFBBind("1");
            ((IUserBindPresenter) mPresenter).loadUserCenter();
        } else if ("gpbind".equals(type)) {
            FYPOUserCenterInfo.getInstance().setIsGPBind("1");
            ((IUserBindPresenter) mPresenter).loadUserCenter();
        }
    }

    @Override
    public void initData() {
        // Any dialog still showing is dismissed and discarded first, so a fresh one is built
        // rather than a second one stacked on top.
        dismissLoadingDialog();
        if (loadingDialog == null) {
            try{
                // The dialog is attached to the app's current top activity rather than to this
                // fragment's host. It is made non-cancelable, so it stays up until
                // dismissLoadingDialog runs.
                loadingDialog = new Dialog(FYAPP.getInstance().getTopActivity());
                Window window = loadingDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(FYResUtils.getLayoutId("fypo_init_loading_dialog"));
                ImageView loadingImage = loadingDialog.findViewById(FYResUtils.getId("fyinitLoading1"));
                loadingImage.setImageResource(FYResUtils.getDrawableId("fypo_init_sdk_ani"));
                animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
                animationDrawable.start();
                loadingDialog.setCancelable(false);
            }catch (Exception e){}
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ((IUserBindPresenter) mPresenter).loadUserCenter();

    }
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public int getLayoutId() {
        // Only the exact value "0" picks fypo_userbind_layout; any other orientation value, null
        // included, picks the _po_ layout.
        if("0".equals(FYPOlatConfig.getInstance().getmOrientation())){
            return FYResUtils.getLayoutId("fypo_userbind_layout");
        }else {
            return FYResUtils.getLayoutId("fypo_userbind_po_layout");
        }
    }

    @Override
    public void initView(View view) {
        // Registering here is what lets FYUserCenterActivity.handleBindType forward bind results
        // to this page. The last page to run initView is the one that receives them.
        FYUserBindEvent.getInstance().listener = this;
        backRelayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        backButton   = view.findViewById(FYResUtils.getId("iv_back"));
        googleBindLayout = view.findViewById(FYResUtils.getId("gpbind"));
        facebookIcon     = view.findViewById(FYResUtils.getId("fbicon"));
        googleIcon = view.findViewById(FYResUtils.getId("gpicon"));
        facebookBindLayout  = view.findViewById(FYResUtils.getId("fbbind"));
        facebookNickname    = view.findViewById(FYResUtils.getId("fbnickname"));
        googleNickname = view.findViewById(FYResUtils.getId("gpnickname"));
        // The back tap area and the back icon share one handler, which checks the view id.
        backRelayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        googleBindLayout.setOnClickListener(this);
        facebookBindLayout.setOnClickListener(this);
        //facebook绑定状态刷新
        if ((FYPOIntServerConfig.getInstance().isEnableFackBookLogin())) {
            facebookBindLayout.setVisibility(View.VISIBLE);
            // Only the exact flag "1" counts as bound. A bound row is disabled, so taps no longer
            // reach onClick, and it is drawn gray. It shows the nickname, or "Facebook(<bound
            // text>)" when the nickname is empty.
            if ("1".equals(FYPOUserCenterInfo.getInstance().getIsFBBind())) {
                facebookBindLayout.setEnabled(false);
                facebookBindLayout.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_gray_bindbg")));
                if (FYStringUtils.isEmpty(FYPOUserCenterInfo.getInstance().getFbNickName())) {
                    facebookIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_fbgray")));
                    String bindStr = FYResUtils.getStringRes(FYResUtils.getStringId("fybound"));
                    facebookNickname.setText("Facebook(" + bindStr + ")");
                    facebookNickname.setTextColor(Color.parseColor("#B2B2B2"));
                } else {
                    facebookIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_fbgray")));
                    facebookNickname.setText(FYPOUserCenterInfo.getInstance().getFbNickName());
                    facebookNickname.setTextColor(Color.parseColor("#B2B2B2"));
                }
            } else {
                facebookBindLayout.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fypo_bind_fbbg")));
                facebookBindLayout.setEnabled(true);
                facebookIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("facebookloginbutton1")));
                facebookNickname.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            facebookBindLayout.setVisibility(View.GONE);
        }
        //google绑定状态刷新
        if (FYPOIntServerConfig.getInstance().isEnableGoogleLogin()) {
            googleBindLayout.setVisibility(View.VISIBLE);
            if ("1".equals(FYPOUserCenterInfo.getInstance().getIsGPBind())) {
                googleBindLayout.setEnabled(false);
                googleBindLayout.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_gray_bindbg")));
                if (FYStringUtils.isEmpty(FYPOUserCenterInfo.getInstance().getGpNickName())) {
                    googleIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_googlegray")));
                    String bindStr = FYResUtils.getStringRes(FYResUtils.getStringId("fybound"));
                    googleNickname.setText("Google(" + bindStr + ")");
                    googleNickname.setTextColor(Color.parseColor("#B2B2B2"));
                } else {
                    googleIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_googlegray")));
                    googleNickname.setText(FYPOUserCenterInfo.getInstance().getGpNickName());
                    googleNickname.setTextColor(Color.parseColor("#B2B2B2"));
                }
            }else {
                googleBindLayout.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_bind_gpbutton")));
                googleBindLayout.setEnabled(true);
                googleIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("gpbutton")));
                googleNickname.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            googleBindLayout.setVisibility(View.GONE);
        }
    }

    /*
     * 刷新绑定状态UI
     */
    @Override
    public void refreshBindState(FYPOUserCenterInfo fyUserCenterInfo) {
        // The dialog is closed before redrawing. The rows are drawn from the FYPOUserCenterInfo
        // singleton, not from the passed argument, using the same rules as initView.
        dismissLoadingDialog();
        if ((FYPOIntServerConfig.getInstance().isEnableFackBookLogin())) {
            facebookBindLayout.setVisibility(View.VISIBLE);
            if ("1".equals(FYPOUserCenterInfo.getInstance().getIsFBBind())) {
                facebookBindLayout.setEnabled(false);
                facebookBindLayout.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_gray_bindbg")));
                if (FYStringUtils.isEmpty(FYPOUserCenterInfo.getInstance().getFbNickName())) {
                    facebookIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_fbgray")));
                    String bindStr = FYResUtils.getStringRes(FYResUtils.getStringId("fybound"));
                    facebookNickname.setText("Facebook(" + bindStr + ")");
                    facebookNickname.setTextColor(Color.parseColor("#B2B2B2"));
                } else {
                    facebookIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_fbgray")));
                    facebookNickname.setText(FYPOUserCenterInfo.getInstance().getFbNickName());
                    facebookNickname.setTextColor(Color.parseColor("#B2B2B2"));
                }
            } else {
                facebookBindLayout.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fypo_bind_fbbg")));
                facebookBindLayout.setEnabled(true);
                facebookIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("facebookloginbutton1")));
                facebookNickname.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            facebookBindLayout.setVisibility(View.GONE);
        }
        //google绑定状态刷新
        if (FYPOIntServerConfig.getInstance().isEnableGoogleLogin()) {
            googleBindLayout.setVisibility(View.VISIBLE);
            if ("1".equals(FYPOUserCenterInfo.getInstance().getIsGPBind())) {
                googleBindLayout.setEnabled(false);
                googleBindLayout.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_gray_bindbg")));
                if (FYStringUtils.isEmpty(FYPOUserCenterInfo.getInstance().getGpNickName())) {
                    googleIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_googlegray")));
                    String bindStr = FYResUtils.getStringRes(FYResUtils.getStringId("fybound"));
                    googleNickname.setText("Google(" + bindStr + ")");
                    googleNickname.setTextColor(Color.parseColor("#B2B2B2"));
                } else {
                    googleIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_googlegray")));
                    googleNickname.setText(FYPOUserCenterInfo.getInstance().getGpNickName());
                    googleNickname.setTextColor(Color.parseColor("#B2B2B2"));
                }
            }else {
                googleBindLayout.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("fy_bind_gpbutton")));
                googleBindLayout.setEnabled(true);
                googleIcon.setBackground(FYResUtils.getDrawableRes(FYResUtils.getDrawableId("gpbutton")));
                googleNickname.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            googleBindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindFailed(String errorCode) {}

    @Override
    public void onBindDismiss() {
        // Closing the dialog here covers the case where binding ends without a refresh of the bind
        // state.
        dismissLoadingDialog();
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Going back swaps the main portrait page into the shared "content" container. Any
        // exception from the transaction is swallowed, leaving the bind page in place.
        if (id == FYResUtils.getId("iv_back_relayout") || id == FYResUtils.getId("iv_back")) {
            if(portraitDialog==null){
                portraitDialog = new FYOPUserPortraitDialog();
            }
            try {
                getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),portraitDialog).commitAllowingStateLoss();
            }catch (Exception e){}
        } else if (id == FYResUtils.getId("gpbind")) {
            // Only an exact "0" starts Google sign-in; any other value, null included, takes the
            // already-bound branch. The sign-in is opened on the top activity, then the trial or
            // the normal Google flow is chosen by the user's trial flag, "1" meaning trial.
            if ("0".equals(FYPOUserCenterInfo.getInstance().getIsGPBind())) {
                LoginHelper.loginGoogle(FYAPP.getInstance().getTopActivity());
                if("1".equals(FYPOLoginUserInfo.getInstance().getIsTrial())){//游客登录
                    LoginHelper.loginGoogleTrial();
                }else {//正常登录
                    LoginHelper.loginGoogleNormal();
                }
            } else {
                FYBaseToast.show(FYResUtils.getStringRes("fypo_bind_google"));
                if (FYPOListenerHodler.getInstence().getListener() != null) {
                    FYPOBindCallbackInfo bindInfo = new FYPOBindCallbackInfo();
                    // The already-bound status is sent only when a bind listener is registered;
                    // the toast shows either way.
                    bindInfo.setStatus(310401);
                    FYPOListenerHodler.getInstence().getListener().fypoBindCallback(bindInfo);
                }
            }
        } else if (id == FYResUtils.getId("fbbind")) {
            if ("0".equals(FYPOUserCenterInfo.getInstance().getIsFBBind())) {
                // Any current Facebook session is logged out first, so the login below starts with
                // no active access token.
                if (AccessToken.getCurrentAccessToken() != null) { //如果有用户登陆则调用logout退出
                    LoginManager.getInstance().logOut();
                }
                LoginHelper.loginFacebook();
            } else {
                FYBaseToast.show(FYResUtils.getStringRes("fypo_bind_fb"));
                if (FYPOListenerHodler.getInstence().getListener() != null) {
                    FYPOBindCallbackInfo bindInfo = new FYPOBindCallbackInfo();
                    bindInfo.setStatus(310401);
                    FYPOListenerHodler.getInstence().getListener().fypoBindCallback(bindInfo);
                }
            }
        }
    }
    @Override
    public void bindGoogle(String idToken) {
        ((IUserBindPresenter) mPresenter).bindGoogle(idToken);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
