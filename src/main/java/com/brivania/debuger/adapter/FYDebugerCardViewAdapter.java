package com.brivania.debuger.adapter;

import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.List;

/**
 * Log cards of one method, in the list's order (FYDLogService keeps it newest first).
 * methodmodle is "methodlist" or "callbacklist": it names what the params line holds.
 */
public class FYDebugerCardViewAdapter extends FYDebugerBaseAdapter<FYDebuggerLogInfo> {

    private String mMethodModle;

    public FYDebugerCardViewAdapter(List<FYDebuggerLogInfo> list, String methodmodle) {
        super(list, FYResUtils.getLayoutId("fydebuger_card_item"));
        mMethodModle = methodmodle;
    }

    @Override
    void bindView(View row, FYDebuggerLogInfo info) {
        String paramsLabel = FYResUtils.getStringRes("callbacklist".equals(mMethodModle)
                ? "fydebuger_params_callback" : "fydebuger_params_method");
        setText(row, "fydebuger_card_time", info.getTime());
        setText(row, "fydebuger_card_status", info.getStatus());
        setText(row, "fydebuger_card_params", paramsLabel + info.getParams());
        setText(row, "fydebuger_card_message", info.getMessage());
    }
}
