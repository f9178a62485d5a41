/*
 * Checks a payment against age-based limits from the server config and tells the listener whether
 * the payment may go ahead. requestLimitPay waits for the config callback, then posts the open id
 * and amount to the limit-pay endpoint. LimitPayResponse reads this month's paid amount from the
 * reply and picks the first pay section whose age range holds the manager's age. It shows a
 * blocking dialog if the section forbids paying or the single or monthly limit would be passed.
 * Every path except unparseable JSON reaches one callback at the end, with status -1 when a dialog
 * was shown and 0 otherwise. The static helpers build the trace and debug-log records used along
 * the way.
 */
package com.brivania.antiaddiction.manager;

import com.brivania.antiaddiction.dialog.FYANAntiPayDialog;
import com.brivania.antiaddiction.dialog.FYANAntiTimeDialog;
import com.brivania.antiaddiction.listener.FYAntiAddictionListenerHolder;
import com.brivania.antiaddiction.model.FYANLimitPayInfo;
import com.brivania.antiaddiction.model.FYANResponse;
import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayLimitHelper {

    public static PayLimitHelper instance;

    /**
     * 限额支付查询: fetches the server config, then the user's pay amount of this month, and shows the
     * pay dialog when the pay is above a limit for the user's age; the listener gets the result.
     */
    public final void requestLimitPay(final FYANLimitPayInfo payInfo) {
        // The endpoint is called only from inside the config callback, because the reply handler
        // reads the pay sections from the loaded config.
        FYANServerConfigManager.getInstance().requestConfig(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("open_id", FYStringUtils.clearNull(payInfo.getOpenId()));
                params.put("amount", FYStringUtils.clearNull(payInfo.getAmount()));
                FYANServerConfigManager.request("/anti/limitpay", params, new LimitPayResponse(PayLimitHelper.this, payInfo));
            }
        });
    }

    /**
     * The single flag selects which placeholder is filled, {单笔限额} for one payment or {月付限额} for
     * the month.
     */
    void showPayDialog(int limitAmount, String message, boolean single) {
        // Integer division drops any remainder. For example, 5050 shows as 50.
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
        // The dialog is attached to the fragment manager of the app's current top activity.
        if (!payDialog.isAdded()) {
            payDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        }

    }

    /**
     * Sends a limit_pay_callback trace whose extra is the outcome (0 or 1) followed by the amount.
     */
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

    /**
     * Callers pass the response JSON as params, an empty message, and the response message as
     * status.
     */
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

    /**
     * A failed request reports "1," followed by the raw reply; a successful one reports only "0".
     */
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

    /**
     * Decides the limit-pay outcome from the reply. result becomes true only when a dialog was
     * shown, and that flag alone sets the final status.
     */
    private static final class LimitPayResponse implements FYVolley.FYVolleyResponse {
        final PayLimitHelper helper;
        final FYANLimitPayInfo payInfo;

        LimitPayResponse(PayLimitHelper helper, FYANLimitPayInfo payInfo) {
            this.helper = helper;
            this.payInfo = payInfo;
        }

        @Override
        public final void onResponse(boolean isSuccess, String data, Map headers) {
            // Stays false for failed requests, empty bodies, non-zero status and ages without a
            // matching section, so all of those let the payment continue.
            boolean result = false;

            if (isSuccess) {
                if (!FYStringUtils.isEmpty(data)) {
                    JSONObject object = FYJSONUtils.jsonToJSONObject(data);
                    // Unparseable JSON sends its own continue callback and returns early, skipping
                    // the req_limit_pay trace.
                    if (object == null) {
                        FYANResponse response = new FYANResponse();
                        response.setStatus(0);
                        response.setDataValue("player_id", payInfo.getPlayerId());
                        response.setDataValue("server_id", payInfo.getServerId());
                        response.setDataValue("open_id", payInfo.getOpenId());
                        response.setDataValue("amount", payInfo.getAmount());
                        response.setDataValue("extra", payInfo.getExtra());
                        response.setMessage("继续支付");
                        PayLimitHelper.reportDebugLog("FYANLimitPayCallback", response.toJSON(), "", response.getMessage());
                        if (FYAntiAddictionListenerHolder.getInstence().getListener() != null) {
                            FYAntiAddictionListenerHolder.getInstence().getListener().fyanLimitPayCallback(response);
                            PayLimitHelper.reportLimitPayCallback(response, payInfo);
                        }
                        return;
                    }
                    if ("0".equals(String.valueOf(object.optInt("status")))) {
                        // month_pay_amount is this month's total before the current payment, added
                        // to payAmount below for the monthly check.
                        int monthPayAmount = object.optJSONObject("data").optInt("month_pay_amount");
                        // The amount is parsed with Integer.valueOf, so a non-numeric amount
                        // throws NumberFormatException.
                        int payAmount = Integer.valueOf(payInfo.getAmount());
                        int age = AntiAddictionManager.getInstance().age;
                        JSONArray array = FYANServerConfigManager.getInstance().getPaySection();
                        // Sections are checked in config order, and the first one matching the age
                        // ends the loop.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject section = array.optJSONObject(i);
                            JSONArray limits = section.optJSONArray("section");
                            // The first and last entries of section give the age range: start is
                            // included and end is excluded. A one-element section has start equal
                            // to end, so it never matches.
                            int start = limits.optInt(0);
                            int end = limits.optInt(limits.length() - 1);
                            // Example: with section [8,16], ages 8 to 15 match, while 7 and 16
                            // skip to the next section.
                            if (age < start) {
                                continue;
                            }
                            if (age >= end) {
                                continue;
                            }

                            int everyTime = section.optInt("every_time");
                            int everyMonth = section.optInt("every_month");

                            String everyTimeMsg = section.optString("every_time_msg");
                            String everyMonthMsg = section.optString("every_month_msg");
                            String disabledMsg = section.optString("disabled_msg");

                            // An every_time of 0 means the age group may not pay at all, so the
                            // disabled message is shown without comparing amounts.
                            if (everyTime == 0) {
                                FYANAntiPayDialog payDialog = new FYANAntiPayDialog();
                                payDialog.title = "健康系统";
                                payDialog.listener = new FYANAntiTimeDialog.Listener() {
                                    @Override
                                    public void onClick() {

                                    }
                                };
                                payDialog.message = disabledMsg;
                                if (!payDialog.isAdded()) {
                                    payDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                                }
                                result = true;
                                break;
                            }
                            // The single-payment limit is checked first. For example, with
                            // every_time 5000, a payment of 6000 opens the single-limit dialog.
                            if (payAmount > everyTime) {
                                helper.showPayDialog(everyTime, everyTimeMsg, true);
                                result = true;
                                break;
                            }
                            // Example: every_month 20000, payment 3000 and 18000 already paid
                            // gives 21000. That opens the monthly dialog, which shows 200.
                            if ((payAmount + monthPayAmount) > everyMonth) {
                                helper.showPayDialog(everyMonth, everyMonthMsg, false);
                                result = true;
                                break;
                            }
                        }

                        PayLimitHelper.reportReqLimitPay(true, "");

                    } else {
                        PayLimitHelper.reportReqLimitPay(false, data);
                    }
                }
            } else {
                // A failed request reports with an empty payload and still falls through to a
                // continue callback.
                PayLimitHelper.reportReqLimitPay(false, "");
            }

            FYANResponse response = new FYANResponse();
            response.setDataValue("player_id", payInfo.getPlayerId());
            response.setDataValue("server_id", payInfo.getServerId());
            response.setDataValue("open_id", payInfo.getOpenId());
            response.setDataValue("amount", payInfo.getAmount());
            response.setDataValue("extra", payInfo.getExtra());
            // Status -1 with the end-payment message means a dialog blocked the payment. Status 0
            // with the continue message lets it proceed.
            if (result) {
                response.setStatus(-1);
                response.setMessage("结束支付");
                PayLimitHelper.reportDebugLog("FYANLimitPayCallback", response.toJSON(), "", response.getMessage());
            } else {
                response.setStatus(0);
                response.setMessage("继续支付");
                PayLimitHelper.reportDebugLog("FYANLimitPayCallback", response.toJSON(), "", response.getMessage());
            }

            // Both the listener callback and its trace are skipped when no listener is registered.
            if (FYAntiAddictionListenerHolder.getInstence().getListener() != null) {
                FYAntiAddictionListenerHolder.getInstence().getListener().fyanLimitPayCallback(response);
                PayLimitHelper.reportLimitPayCallback(response, payInfo);
            }
        }
    }
}
