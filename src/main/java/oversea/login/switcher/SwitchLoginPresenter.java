/*
 * Runs an account switch for a FirstLoginView by calling OverseaApiClient.switchLogin with "0". On
 * a status 0 reply that carries data, it writes the returned identity into the FYPOLoginUserInfo
 * singleton and passes it to onLoginSuccess. Other replies go to onSwitchLoginFailed with a toast.
 * A failed request goes to onRequestFailed, with a toast that depends on whether the network is
 * reachable. A trace entry is reported each time a switch is started.
 */
package oversea.login.switcher;

import oversea.api.OverseaApiClient;
import oversea.base.BasePresenter2;
import com.brivania.core.base.FYAPP;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

import java.util.Map;

import org.json.JSONObject;

public class SwitchLoginPresenter extends BasePresenter2<FirstLoginView> implements SwitchLoginContract {
    @Override
    public void switchLogin() {
        OverseaApiClient client = OverseaApiClient.getInstance();
        // The callback handles the reply. The trace below is reported as soon as switchLogin
        // returns, whatever the outcome.
        client.switchLogin("0", new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String respString, Map<String, String> headers) {
                FYNetErrorResponse netErrorResponse = new FYNetErrorResponse(headers, true);
                if (success) {
                    // An empty body reports "", while an unparsable or data-less body passes the
                    // whole response to onSwitchLoginFailed.
                    if (FYStringUtils.isEmpty(respString)) {
                        FYBaseToast.show(netErrorResponse.getDataValue());
                        view.onSwitchLoginFailed("");
                        return;
                    }
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(respString);
                    if (jsonObject == null) {
                        FYBaseToast.show(netErrorResponse.getDataValue());
                        view.onSwitchLoginFailed(respString);
                        return;
                    }
                    String message = jsonObject.optString("message");
                    JSONObject jobCont = jsonObject.optJSONObject("data");
                    // data is checked before status, so a status 0 reply without it still fails.
                    if (jobCont == null) {
                        if (FYStringUtils.isEmpty(message)) {
                            FYBaseToast.show(netErrorResponse.getDataValue());
                        } else {
                            FYBaseToast.show(message);
                        }
                        view.onSwitchLoginFailed(respString);
                        return;
                    }
                    // optInt turns a missing or non-numeric status into 0, which counts as
                    // success.
                    String status = String.valueOf(jsonObject.optInt("status"));
                    if ("0".equals(status)) {
                        // The identity overwrites the shared singleton, and that same instance
                        // goes to onLoginSuccess.
                        FYPOLoginUserInfo loginUserInfo = FYPOLoginUserInfo.getInstance();
                        loginUserInfo.setUnionId(jobCont.optString("union_id"));
                        loginUserInfo.setIsTrial(String.valueOf(jobCont.optInt("is_trial")));
                        loginUserInfo.setOpenId(jobCont.optString("open_id"));
                        loginUserInfo.setToken(jobCont.optString("token"));
                        loginUserInfo.setUsername(jobCont.optString("username"));
                        loginUserInfo.setTrialType(jobCont.optString("trial_type"));

                        view.onLoginSuccess(loginUserInfo);
                        return;
                    } else {
                        // Here the view is told before the toast is shown, and the whole response
                        // is passed rather than the message.
                        view.onSwitchLoginFailed(respString);
                        FYBaseToast.show(message);
                    }
                } else {
                    // A failed request reaches onRequestFailed, not onSwitchLoginFailed. The toast
                    // text depends on whether the application currently has a network.
                    view.onRequestFailed();
                    if (!FYNetworkUtils.isNetworkAvailable(FYAPP.getInstance().getApplication())) {
                        FYBaseToast.show(netErrorResponse.getNetErrorDataValue());
                    } else {
                        FYBaseToast.show(netErrorResponse.getDataValue());
                    }
                }
            }
        });
        // Trace 41011 "sw_login" at level 1 carries no open id or extra, unlike the bind check
        // trace.
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41011");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        traceInfo.setDesc("sw_login");
        traceInfo.setLevel("1");

        FYLogTrace.getInstance().report(traceInfo);
    }
}
