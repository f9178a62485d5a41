/*
 * Builds the consent dialog from FYPRInitInfo and resource strings, then hands the user's choice
 * to PrivacyController, which saves consent and answers the game's callback. Views are looked up
 * by resource name through FYResUtils, so the layout must define fypr_protocols, fypr_permissions,
 * fypr_agree and fypr_disagree.
 */
package com.brivania.privacy.page;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRPermissionInfo;
import com.brivania.privacy.controller.PrivacyController;

/**
 * 隐私授权弹窗: the protocol titles and the permission descriptions, with Agree and Disagree. It
 * does not close without an answer.
 */
public class FYPRAuthPrivatePage extends DialogFragment implements View.OnClickListener {
    private PrivacyController mController = new PrivacyController();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps do not dismiss it, so the dialog ends only through a button and
        // the game always gets a callback.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fypr_auth_private_page"), container, false);
        // The resource prefix followed by each title in book-title brackets; e.g. titles A and B
        // give prefix《A》《B》.
        StringBuilder protocols = new StringBuilder(FYResUtils.getStringRes("fypr_auth_protocols"));
        for (String title : FYPRInitInfo.getInstance().getProtocolTitles()) {
            protocols.append("《").append(title).append("》");
        }
        StringBuilder permissions = new StringBuilder();
        for (FYPRPermissionInfo info : FYPRInitInfo.getInstance().getmPermissionInfos()) {
            // One "type: desc" line per permission; trim on the result drops the last newline.
            permissions.append(info.getType()).append(": ").append(info.getDesc()).append('\n');
        }
        ((TextView) view.findViewById(FYResUtils.getId("fypr_protocols"))).setText(protocols);
        ((TextView) view.findViewById(FYResUtils.getId("fypr_permissions"))).setText(permissions.toString().trim());
        view.findViewById(FYResUtils.getId("fypr_agree")).setOnClickListener(this);
        view.findViewById(FYResUtils.getId("fypr_disagree")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        // Only the two buttons use this listener, so any id other than agree counts as disagree.
        if (v.getId() == FYResUtils.getId("fypr_agree")) {
            mController.agree();
        } else {
            mController.disagree();
        }
    }
}
