/*
 * Sends the stored token through OverseaApiClient and turns the answer into onLoginSuccess or
 * onLoginError on the attached view.
 */
package oversea.platform.sdk.core.page.autologin;

import oversea.api.OverseaApiClient;
import oversea.base.BasePresenter2;
import oversea.login.callback.LoginStateManager;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * Logs in with the remembered account's token; any refusal or transport error is a login error.
 */
public class AutoLoginModel extends BasePresenter2<AutoLoginView> implements AutoLoginPresenter {

    @Override
    public void autoLogin() {
        OverseaApiClient.getInstance().autoLogin(LoginStateManager.getInstance().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String respString, Map<String, String> headers) {
                // A view detached before the answer arrives drops it.
                if (view == null) {
                    return;
                }
                // A transport failure skips parsing, so the error text is the raw respString.
                JSONObject jsonObject = success ? FYJSONUtils.jsonToJSONObject(respString) : null;
                FYPOLoginUserInfo loginUserInfo = OverseaApiClient.readLoginUser(jsonObject);
                if (loginUserInfo == null) {
                    // A parsed refusal, e.g. status 1, reports the server's message instead.
                    view.onLoginError(jsonObject == null ? respString : jsonObject.optString("message"));
                } else {
                    // readLoginUser has already filled the current-user singleton; nothing is
                    // saved as the remembered account here.
                    view.onLoginSuccess(loginUserInfo);
                }
            }
        });
    }
}
