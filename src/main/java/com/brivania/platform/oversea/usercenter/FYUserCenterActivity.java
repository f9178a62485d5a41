/*
 * Hosts the user center screen for the overseas platform. It chooses the first page from the
 * launching intent: the bind page, the account-switch page, or the main portrait page. It
 * registers itself with the FYUserLogoutEvent and UserCenterHolder singletons. It then routes each
 * result by its "bindType" string. Bind results update the shared FYPOUserCenterInfo flags and are
 * passed on to the bind page through the FYUserBindEvent listener. Logout results close the screen
 * and log the platform out, and switch-login results only close it.
 */
package com.brivania.platform.oversea.usercenter;

import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import oversea.platform.sdk.core.mvp.contract.BaseView;
import oversea.sdk.internal.core.event.FYUserBindEvent;
import oversea.sdk.internal.core.event.FYUserLogoutCallback;
import oversea.sdk.internal.core.event.FYUserLogoutEvent;
import oversea.sdk.internal.core.usercenter.UserCenterPresenter;
import sdk.oversea.internal.core.holder.UserCenterHolder;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.app.PlatActivity;
import com.brivania.platform.oversea.bean.FYPOUserCenterInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;
import com.brivania.platform.oversea.usercenter.bind.FYOPUserBind;
import com.brivania.platform.oversea.usercenter.switchaccount.FYOPUserSW;
import com.brivania.platform.oversea.usercenter.main.FYOPUserPortraitDialog;

public class FYUserCenterActivity extends PlatActivity<Object> implements BaseView, View.OnClickListener, FYUserLogoutCallback{

    public FYOPUserPortraitDialog portraitDialog ;
    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fypo_activity_user_center");
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public BasePresenter createPresenter() {
        return new UserCenterPresenter();
    }

    /*
     * 按 bindType 处理绑定、登出和切换登录的结果
     */
    public void handleBindType(Bundle bundle) {
        // String.valueOf turns a missing "bindType" into the text "null", which matches no branch,
        // so such a bundle changes nothing.
        String type = String.valueOf(bundle.getString("bindType"));
        FYLog.d("bindType-fy" + type);
        if ("fbbind".equals(type)) {
            FYPOUserCenterInfo.getInstance().setIsFBBind("1");
            // A fresh bundle carrying only the type is forwarded. The listener is registered by
            // FYOPUserBind.initView, and the cast needs it to be that page; with no listener, only
            // the flag is set.
            Bundle bindTypeBundle = new Bundle();
            bindTypeBundle.putString("bindType", "fbbind");
            if (FYUserBindEvent.getInstance().listener != null) {
                ((FYOPUserBind) FYUserBindEvent.getInstance().listener).handleBindType(bindTypeBundle);
            }
        } else if ("gpbind".equals(type)) {
            FYPOUserCenterInfo.getInstance().setIsGPBind("1");
            Bundle bindTypeBundle = new Bundle();
            bindTypeBundle.putString("bindType", "gpbind");
            if (FYUserBindEvent.getInstance().listener != null) {
                ((FYOPUserBind) FYUserBindEvent.getInstance().listener).handleBindType(bindTypeBundle);
            }
        } else if ("fblogout".equals(type)) {
            // The screen is finished before the platform logout runs, for both the "fblogout" and
            // "gplogut" types.
            finish();
            FYPlatformOversea.getInstance().logout();
        } else if ("gplogut".equals(type)) {
            finish();
            FYPlatformOversea.getInstance().logout();
        } else if ("fbswlogin".equals(type)) {
            // A switch-login result only closes the user center; no logout is called.
            finish();
        } else if ("gpswlogin".equals(type)) {
            finish();
        }
    }

    @Override
    public void initData() {
        // The main page is created on every initData, so the back button on the bind page can
        // return to a page even when the screen opened on bind or switch.
        this.portraitDialog = new FYOPUserPortraitDialog();
        // The "page" extra ("bind" or "switch", from bindAccount / switchAccount) opens that page
        // first; without it the main page shows.
        String page = getIntent().getStringExtra("page");
        // For example, page "switch" gives FYOPUserSW, while null or any unknown value gives the
        // main portrait page.
        Fragment first = "bind".equals(page) ? new FYOPUserBind() : "switch".equals(page) ? new FYOPUserSW() : portraitDialog;
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of the change not being restored with that state.
        getSupportFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), first).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singletons hold one user center, so the most recently created activity replaces any
        // earlier one. The sign-in pages hand bind and switch results to UserCenterHolder's.
        FYUserLogoutEvent.getInstance().callback = this;
        UserCenterHolder.getInstance().activity = this;
        // On API level 26 exactly, the screen takes the orientation of the activity beneath it.
        // Elsewhere a config value of "1" forces sensor portrait, and any other value, null
        // included, forces landscape.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            if ("1".equals(FYPOlatConfig.getInstance().getmOrientation())){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();   //设备按下还是松开
        // Returns true only for a back key press going down, so that press is reported as handled
        // and the superclass handler never runs. Every other key, and the back key's release,
        // returns false without reaching the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN;
    }

}
