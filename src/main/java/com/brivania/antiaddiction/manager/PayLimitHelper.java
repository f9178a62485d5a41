package com.brivania.antiaddiction.manager;

import com.brivania.antiaddiction.dialog.FYANAntiPayDialog;
import com.brivania.antiaddiction.dialog.FYANAntiTimeDialog;
import com.brivania.antiaddiction.model.FYANLimitPayInfo;
import com.brivania.antiaddiction.model.FYANResponse;
import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerLogInfo;

public final class PayLimitHelper {

    public static PayLimitHelper instance;

    void showPayDialog(int limitAmount, String message, boolean single) {
        int amount = limitAmount / 100;
        FYLog.d(message);
        if (single) {
            message = message.replace("{单笔限额}", String.valueOf(amount));
        } else {
            message = message.replace("{月付限额}", String.valueOf(amount));
        }
        FYANAntiPayDialog payDialog = new FYANAntiPayDialog();
        payDialog.title = "健康系统";
        payDialog.message = message;
        payDialog.listener = new FYANAntiTimeDialog.Listener() {
            @Override
            public void onClick() {

            }
        };
        payDialog.message = message;
        if (!payDialog.isAdded()) {
            payDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        }

    }

    public static void reportLimitPayCallback(FYANResponse response, FYANLimitPayInfo info) {
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setLevel("1");
        traceInfo.setId("11007");
        traceInfo.setDesc("limit_pay_callback");
        traceInfo.setProjectVersion("3.3.23");
        traceInfo.setProject("anti");
        if (response.getStatus() == 0) {
            traceInfo.setExtra("0,"+FYStringUtils.clearNull(info.getAmount()));
        } else {
            traceInfo.setExtra("1,"+FYStringUtils.clearNull(info.getAmount()));
        }
        FYLogTrace.getInstance().report(traceInfo);
    }

    public static void reportDebugLog(String method, String params, String message, String status) {
        FYDebuggerLogInfo debugInfo = new FYDebuggerLogInfo();
        debugInfo.setModule("antiaddiction");
        debugInfo.setMethod(method);
        debugInfo.setMessage(message);
        debugInfo.setStatus(status);
        debugInfo.setParams(params);
        debugInfo.setTime(FYTimeUtils.getDate());
        FYDebugger.getInstance().log(debugInfo);
        FYLog.d("SDK:FYAntiAddiction>>antiaddiction >>method:" + method + ">>message:" + message);
    }

    static void reportReqLimitPay(boolean success, String data) {
        FYLogTraceInfo info = new FYLogTraceInfo();
        info.setLevel("1");
        info.setId("11012");
        info.setDesc("req_limit_pay");
        info.setProjectVersion("3.3.23");
        info.setProject("anti");
        if (success) {
            info.setExtra("0");
        } else {
            info.setExtra("1," + data);
        }
        FYLogTrace.getInstance().report(info);
    }
}
