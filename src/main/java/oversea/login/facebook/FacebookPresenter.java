/*
 * Drives Facebook login, bind checking and binding for the inherited view, each through a signed
 * POST and an anonymous callback that parses the JSON reply. Every request starts from
 * OverseaApiClient's base parameters and adds the Facebook access token. The bind calls also add
 * the current token and union id of the FYPOLoginUserInfo singleton, and the map is then signed
 * with the app key. checkFacebookBind leads into bindFacebook when the server reports the account
 * as unbound, or hands the view the confirm data when it is already bound. A successful login
 * writes the returned identity into the FYPOLoginUserInfo singleton before calling the view.
 */
package oversea.login.facebook;

import oversea.api.OverseaApiClient;
import oversea.base.BasePresenter2;
import oversea.config.OverseaUrlConfig;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPresenter extends BasePresenter2<FBLoginView> implements FBLoginPresenterImpl{


    /**
     * Builds trace 41021 "bind_check" at level 1, using the open id held in FYPOLoginUserInfo at
     * report time. Callers pass extra as "facebook,0,<response>" after a status 0 reply and as
     * "facebook,1,<response>" after a rejected one.
     */
    public static void reportBindCheck(FacebookPresenter facebookPresenter, String extra){
        FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
        fyLogTraceInfo.setId("41021");
        fyLogTraceInfo.setProject("fypo");
        fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        fyLogTraceInfo.setOpenId(FYPOLoginUserInfo.getInstance().getOpenId());
        fyLogTraceInfo.setDesc("bind_check");
        fyLogTraceInfo.setLevel("1");
        fyLogTraceInfo.setExtra(extra);
        FYLogTrace.getInstance().report(fyLogTraceInfo);
    }

    @Override
    public void checkFacebookBind(final String accessToken) {

        // Read once when the request is built and sent as the "token" parameter; the reply handler
        // does not use it.
        String loginToken = FYPOLoginUserInfo.getInstance().getToken();
        OverseaApiClient apiClient = OverseaApiClient.getInstance();
        FYVolley.FYVolleyResponse response = new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map<String, String> headers) {
                // Header-derived fallback text, shown when the body is empty, is not JSON, or the
                // request itself failed.
                FYNetErrorResponse netErrorResponse = new FYNetErrorResponse(headers, true);
                if (success) {
                    FYLog.d(data);
                    if (FYStringUtils.isEmpty(data)) {
                        FYBaseToast.show(netErrorResponse.getDataValue());
                        view.onBindFailed();
                        return;

                    }
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(data);
                    if (jsonObject == null) {
                        FYBaseToast.show(netErrorResponse.getDataValue());
                        view.onBindFailed();
                        return;
                    }
                    JSONObject jobCont = jsonObject.optJSONObject("data");
                    // optInt yields 0 when status is absent or not numeric, so such a reply counts
                    // as success here. For example, {"data":{"bound":0}} with no status goes on to
                    // bindFacebook.
                    String status = String.valueOf(jsonObject.optInt("status"));
                    String message = jsonObject.optString("message");
                    // Status 0 without "data" fails like any other status.
                    if ("0".equals(status) && jobCont != null) {
                        // The same default applies to bound: a missing value becomes "0" and
                        // starts a bind. A value such as 2 matches neither branch, so the view
                        // gets no callback, yet the trace below still records "facebook,0".
                        String bind = String.valueOf(jobCont.optInt("bound"));
                        if ("0".equals(bind)) {

                            //绑定facebook
                            bindFacebook(accessToken);
                        } else if ("1".equals(bind)) {
                            String confirm = jobCont.optString("confirm");
                            try {
                                // Gives the view the access token back under "code", alongside the
                                // server's confirm value and the bound flag.
                                JSONObject boundInfo = new JSONObject();
                                boundInfo.put("confirm", confirm);
                                boundInfo.put("bound", bind);
                                boundInfo.put("code", accessToken);
                                view.onAlreadyBound(boundInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                    }
                }
                        reportBindCheck(FacebookPresenter.this,"facebook,0,"+data);
                    } else if ("3110617".equals(status)||"3110604".equals(status)) {
                        view.onBindError("");
                        reportBindCheck(FacebookPresenter.this,"facebook,1,"+data);
                    } else {
                        FYBaseToast.show(message);
                        view.onBindFailed();
                        reportBindCheck(FacebookPresenter.this,"facebook,1,"+data);
                }
            } else {
                // On transport failure, only the fallback toast and onBindFailed happen, with no
                // trace report.
                FYBaseToast.show(netErrorResponse.getDataValue());
                    view.onBindFailed();
            }
            }
        };
        // The base URL is looked up from OverseaUrlConfig on every call, so a changed base URL
        // applies to the next request.
        String url = OverseaUrlConfig.getInstance().getBaseUrl() + "/facebook/checkBind";
        Map<String, String> params = apiClient.getBaseParams();
        params.put("access_token", accessToken);
        params.put("token", loginToken);
        params.put("union_id", FYPOLoginUserInfo.getInstance().getUnionId());
        // The signature is computed over the map as it stands at this point, so it must be added
        // last; any parameter put after this line would not be covered by it.
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        // The HTTP method is a setting on the request client shared through OverseaApiClient, so
        // it is set again right before each request instead of relying on an earlier call.
        apiClient.requestClient.setHttpMethod(FYVolley.POST);
        apiClient.requestClient.request(url, params, response);
    }

    @Override
    public void onUnbind(String type) {

    }

    @Override
    public void loginWithFacebook(final String accessToken) {
        OverseaApiClient apiClient = OverseaApiClient.getInstance();
        FYVolley.FYVolleyResponse responseCallback = new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String respString, Map<String, String> headers) {
                FYNetErrorResponse netErrorResponse = new FYNetErrorResponse(headers, true);
                if (success) {
                    FYLog.d(respString);
                    if (FYStringUtils.isEmpty(respString)) {
                        FYBaseToast.show(netErrorResponse.getDataValue());
                        // Empty or unparsable bodies report an empty message, the missing-data
                        // case below passes the whole response, and a rejected status passes the
                        // server message. The argument therefore differs by case.
                        view.onLoginFailed("");
                        return;
                    }
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(respString);
                    if (jsonObject == null) {
                        FYBaseToast.show(netErrorResponse.getDataValue());
                        view.onLoginFailed("");
                        return;
                    }
                    JSONObject jobCont = jsonObject.optJSONObject("data");
                    String status = String.valueOf(jsonObject.optInt("status"));
                    String message = jsonObject.optString("message");
                    // Missing data fails before status is read, so even a status 0 reply without
                    // data is a failure. The toast prefers the server message and falls back to
                    // the header text.
                    if (jobCont == null) {
                        if (FYStringUtils.isEmpty(message)) {
                            FYBaseToast.show(netErrorResponse.getDataValue());
                        } else {
                            FYBaseToast.show(message);

                        }
                        view.onLoginFailed(respString);
                        return;
                    }
                    if ("0".equals(status)) {
                        // On success the returned identity overwrites the shared singleton.
                        // is_trial goes through optInt, so a missing value is stored as "0", while
                        // missing string fields become empty strings.
                        FYPOLoginUserInfo loginUserInfo = FYPOLoginUserInfo.getInstance();
                        loginUserInfo.setUnionId(jobCont.optString("union_id"));
                        loginUserInfo.setIsTrial(String.valueOf(jobCont.optInt("is_trial")));
                        loginUserInfo.setOpenId(jobCont.optString("open_id"));
                        loginUserInfo.setToken(jobCont.optString("token"));
                        loginUserInfo.setUsername(jobCont.optString("username"));
                        loginUserInfo.setTrialType(jobCont.optString("trial_type"));

                        // The view receives the singleton itself, so later changes to it are
                        // visible through the same reference.
                        view.onLoginSuccess(loginUserInfo);
                        return;
                    } else {
                        FYBaseToast.show(message);
                        view.onLoginFailed(message);
                    }

                } else {
                    FYBaseToast.show(netErrorResponse.getDataValue());
                    view.onLoginFailed("");
                }
            }

        };
        String url = OverseaUrlConfig.getInstance().getBaseUrl() + "/facebook/login";
        // Login sends only the base parameters and the access token; unlike the bind calls, it
        // carries no current token or union id.
        Map<String, String> params = apiClient.getBaseParams();
        params.put("access_token", accessToken);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        apiClient.requestClient.setHttpMethod(FYVolley.POST);
        apiClient.requestClient.request(url, params, responseCallback);
    }

    @Override
    public void bindFacebook(final String accessToken) {
        // Read when the request is built, as in checkFacebookBind.
        String loginToken = FYPOLoginUserInfo.getInstance().getToken();
        OverseaApiClient apiClient = OverseaApiClient.getInstance();
        FYVolley.FYVolleyResponse response = new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map<String, String> headers) {
                FYNetErrorResponse netErrorResponse = new FYNetErrorResponse(headers, true);
                if (success) {
                    FYLog.d(data);
                    if (FYStringUtils.isEmpty(data)) {
                        FYBaseToast.show(netErrorResponse.getDataValue());
                        view.onBindFailed();
                        return;
                                }
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(data);
                    if (jsonObject == null) {
                        FYBaseToast.show(netErrorResponse.getDataValue());
                        view.onBindFailed();
                        return;
                    }
                    JSONObject jobCont = jsonObject.optJSONObject("data");
                    String status = String.valueOf(jsonObject.optInt("status"));
                    String message = jsonObject.optString("message");
                    // Status 0 counts as success even without data. The toast text comes from the
                    // "fy_bind_info" string resource, and the view gets the data object serialized
                    // and passed through clearNull.
                    if ("0".equals(status)) {
                        FYBaseToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_bind_info")));
                        view.onBindSuccess(FYStringUtils.clearNull(FYJSONUtils.jsonObjectToJSON(jobCont)));
                    } else if("3110617".equals(status)||"3110604".equals(status)){
                        view.onBindError("");
                        FYBaseToast.show(message);
                    }else{
                        FYBaseToast.show(message);
                        view.onBindFailed();

                        // Only this generic failure path is traced, as id 41016 "bind_result" with
                        // extra "1,<message>". Success, the two special codes and transport
                        // failure report nothing.
                        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                        traceInfo.setId("41016");
                        traceInfo.setProject("fypo");
                        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
                        traceInfo.setDesc("bind_result");
                        traceInfo.setLevel("1");
                        traceInfo.setExtra("1,"+message);
                        FYLogTrace.getInstance().report(traceInfo);
                    }
                }else{
                    FYBaseToast.show(netErrorResponse.getDataValue());
                    view.onBindFailed();
                }
            }
        };
        String url = OverseaUrlConfig.getInstance().getBaseUrl() + "/facebook/bind";
        Map<String, String> params = apiClient.getBaseParams();
        params.put("access_token", accessToken);
        params.put("token", loginToken);
        params.put("union_id", FYPOLoginUserInfo.getInstance().getUnionId());
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        apiClient.requestClient.setHttpMethod(FYVolley.POST);
        apiClient.requestClient.request(url, params, response);
    }

    @Override
    public void onLoginFailed(String message) {

    }
}
