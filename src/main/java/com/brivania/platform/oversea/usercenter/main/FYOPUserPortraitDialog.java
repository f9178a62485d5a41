/*
 * Main page of the user center. createModel supplies a UserCenterPresenter, and initView fills in
 * the name and the "ID: " line from FYPOLoginUserInfo, then wires three buttons to onClick. Close
 * finishes the hosting activity. Bind and switch each replace this page with a newly built page in
 * the content container.
 */
package com.brivania.platform.oversea.usercenter.main;

import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import oversea.sdk.internal.core.usercenter.UserCenterPresenter;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.base.FYBaseDialog;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.usercenter.bind.FYOPUserBind;
import com.brivania.platform.oversea.usercenter.switchaccount.FYOPUserSW;

/**
 * The user center's main page, shown in the "content" container: the user, and the ways to the
 * bind and switch-account pages. Close leaves the user center.
 */
public class FYOPUserPortraitDialog extends FYBaseDialog<BasePresenter> implements View.OnClickListener {

    @Override
    public BasePresenter createModel() {
        return new UserCenterPresenter();
    }

    @Override
    public int getLayoutResId() {
        return FYResUtils.getLayoutId("fypo_user_portrait");
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(FYResUtils.getId("tv_username"))).setText(FYPOLoginUserInfo.getInstance().getUsername());
        ((TextView) view.findViewById(FYResUtils.getId("tv_userid"))).setText("ID: " + FYPOLoginUserInfo.getInstance().getUnionId());
        // All three buttons share this dialog as their listener, and onClick tells them apart by
        // resource id.
        view.findViewById(FYResUtils.getId("uc_bind")).setOnClickListener(this);
        view.findViewById(FYResUtils.getId("uc_switch")).setOnClickListener(this);
        view.findViewById(FYResUtils.getId("uc_close")).setOnClickListener(this);
    }

    /**
     * Nothing to load here; the view is already filled in initView.
     */
    @Override
    public void onPrepare() {
    }

    @Override
    public void onClick(View v) {
        // The ids come from FYResUtils lookups by name at run time, which are not compile-time
        // constants, so an if-chain is used instead of a switch.
        int id = v.getId();
        if (id == FYResUtils.getId("uc_close")) {
            getActivity().finish();
            return;
        }
        // Any id other than close and bind opens the switch page. Only three buttons are wired, so
        // that case is uc_switch.
        Fragment page = id == FYResUtils.getId("uc_bind") ? new FYOPUserBind() : new FYOPUserSW();
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state. The replace is not added to the back stack, so Back does not return to this
        // page.
        getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), page).commitAllowingStateLoss();
    }
}
