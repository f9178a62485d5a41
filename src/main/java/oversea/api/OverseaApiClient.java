package oversea.api;

import oversea.config.OverseaUrlConfig;

import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The platform server's requests: each posts the base params, its own params and the sign.
 */
public class OverseaApiClient {
    public FYVolley requestClient = new FYVolley();

    public static OverseaApiClient instance;

    public static OverseaApiClient getInstance() {
        if (instance == null) {
            instance = new OverseaApiClient();
        }
        return instance;
    }

    /**
     * A new map each call, so callers add their own params (and the sign, last).
     */
    public Map<String, String> getBaseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", FYPOlatConfig.getInstance().getmAppId());
        params.put("channel_id", FYPOlatConfig.getInstance().getmChannelId());
        params.put("device_id", FYDeviceInfo.getDeviceUUID());
        params.put("sdk_version", FYPlatformOversea.FYPlatformOverseaVersion);
        params.put("timestamp", FYServerConfigManager.getInstance().getServerTime());
        return params;
    }

    /** The login ways the login screen offers. */
    public void initConfig(FYVolley.FYVolleyResponse response) {
        post("/init/config", null, null, response);
    }

    /** Guest login ("0") of this device. */
    public void switchLogin(String type, FYVolley.FYVolleyResponse response) {
        post("/user/switchLogin", "type", type, response);
    }

    public void googleLogin(String idToken, FYVolley.FYVolleyResponse response) {
        post("/google/login", "id_token", idToken, response);
    }

    /** Login with the remembered account's token. */
    public void autoLogin(String token, FYVolley.FYVolleyResponse response) {
        post("/user/autoLogin", "token", token, response);
    }

    public void clearTemLoginToken(String temLoginToken, FYVolley.FYVolleyResponse response) {
        post("/user/clearToken", "token", temLoginToken, response);
    }

    /** Whether the Google account is bound: bound 0, or 1 with a confirm text (another user's). */
    public void googleCheckBind(String idToken, FYVolley.FYVolleyResponse response) {
        post("/google/checkBind", userParams(idToken), response);
    }

    /** Binds the Google account to the current user; the answer is the user's login. */
    public void googleBind(String idToken, FYVolley.FYVolleyResponse response) {
        post("/google/bind", userParams(idToken), response);
    }

    /** The current user's bind state and the bound accounts' nicknames. */
    public void loadUserCenter(FYVolley.FYVolleyResponse response) {
        post("/user/center", userParams(null), response);
    }

    private Map<String, String> userParams(String idToken) {
        Map<String, String> params = getBaseParams();
        if (idToken != null) {
            params.put("id_token", idToken);
        }
        params.put("token", FYPOLoginUserInfo.getInstance().getToken());
        params.put("union_id", FYPOLoginUserInfo.getInstance().getUnionId());
        return params;
    }

    /**
     * A login answer with status 0 and data fills the current user and returns it; any other
     * answer (null included) returns null.
     */
    public static FYPOLoginUserInfo readLoginUser(JSONObject answer) {
        JSONObject data = answer == null ? null : answer.optJSONObject("data");
        if (data == null || answer.optInt("status") != 0) {
            return null;
        }
        FYPOLoginUserInfo loginUserInfo = FYPOLoginUserInfo.getInstance();
        loginUserInfo.setUnionId(data.optString("union_id"));
        loginUserInfo.setIsTrial(String.valueOf(data.optInt("is_trial")));
        loginUserInfo.setOpenId(data.optString("open_id"));
        loginUserInfo.setToken(data.optString("token"));
        loginUserInfo.setUsername(data.optString("username"));
        loginUserInfo.setTrialType(data.optString("trial_type"));
        return loginUserInfo;
    }

    /** Posts the base params, the one param name=value (none when name is null) and the sign. */
    private void post(String path, String name, String value, FYVolley.FYVolleyResponse response) {
        Map<String, String> params = getBaseParams();
        if (name != null) {
            params.put(name, value);
        }
        post(path, params, response);
    }

    /** Posts the params with the sign. */
    private void post(String path, Map<String, String> params, FYVolley.FYVolleyResponse response) {
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        requestClient.setHttpMethod(FYVolley.POST);
        requestClient.request(OverseaUrlConfig.getInstance().getBaseUrl() + path, params, response);
    }
}
