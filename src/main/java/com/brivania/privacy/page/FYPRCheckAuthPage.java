/*
 * Shows the protocol titles followed by the agreement text resource in one read-only dialog;
 * unlike the consent dialog it stays cancelable and changes no consent state.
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

/**
 * 查看协议: the agreement to read, closed with its button.
 */
public class FYPRCheckAuthPage extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fypr_check_auth_page"), container, false);
        StringBuilder text = new StringBuilder();
        for (String title : FYPRInitInfo.getInstance().getProtocolTitles()) {
            text.append("《").append(title).append("》");
        }
        // Titles come first, then a newline and the text; trim removes that leading newline when
        // there are no titles.
        text.append('\n').append(FYResUtils.getStringRes("fypr_agreement_text"));
        ((TextView) view.findViewById(FYResUtils.getId("fypr_agreement"))).setText(text.toString().trim());
        view.findViewById(FYResUtils.getId("fypr_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; nothing is saved or reported.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
