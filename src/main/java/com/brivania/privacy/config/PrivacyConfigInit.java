/*
 * Loads the privacy config for the current app id in two steps. First the stored values are pushed
 * into the FYPRInitServiceInfo singleton right away. Then a signed request to the privacy server
 * replaces both the stored copy and the in-memory one when a valid answer arrives.
 * PrivacyController later reads that version when the user agrees, and getBaseUrl is shared with
 * PrivacyStorage's device report.
 */
package com.brivania.privacy.config;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRInitServiceInfo;
import com.brivania.privacy.storage.PrivacyStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The privacy server's config (protocol version, is_apply) for the current app id. init sets the
 * config last received (kept in storage) at once and asks the server for the current one, which is
 * kept when it comes.
 */
public class PrivacyConfigInit {
    /**
     * Both keys are suffixed with the app id at every use, so each app id keeps its own version
     * and is_apply.
     */
    private static final String VERSION_KEY = "FYPR_SERVICE_VERSION";
    private static final String IS_APPLY_KEY = "FYPR_SERVICE_IS_APPLY";

    public static void init() {
        final String appId = FYPRInitInfo.getInstance().getAppId();
        final PrivacyStorage storage = PrivacyStorage.getInstance();
        final FYPRInitServiceInfo serviceInfo = FYPRInitServiceInfo.getInstance();
        serviceInfo.setVersion(storage.preferences.getString(VERSION_KEY + appId));
        serviceInfo.setIsApply(storage.preferences.getString(IS_APPLY_KEY + appId));

        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        // The sign is computed over the map as it stands, so it covers only app_id; a param put
        // after this line would go unsigned.
        params.put("sign", FYSignUtils.sign(params, FYPRInitInfo.getInstance().getAppKey()));
        new FYVolley().request(getBaseUrl() + "/privacy/config", params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map<String, String> headers) {
                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                // Null unless the body parses, status is exactly 0 (a missing status reads as -1)
                // and data is an object; e.g. {"status":0} alone gives null.
                JSONObject config = json == null || json.optInt("status", -1) != 0 ? null : json.optJSONObject("data");
                // On any failure the values set from storage above stay in effect.
                if (!success || config == null) {
                    FYLog.d("privacy config failed:" + data);
                    return;
                }
                storage.preferences.setString(VERSION_KEY + appId, config.optString("version"));
                storage.preferences.setString(IS_APPLY_KEY + appId, config.optString("is_apply"));
                serviceInfo.setVersion(config.optString("version"));
                serviceInfo.setIsApply(config.optString("is_apply"));
            }
        });
    }

    /**
     * The privacy server: in "dev" the FY_PRIVACY_URL override, else the environment's address.
     */
    public static String getBaseUrl() {
        String type = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(type)) {
            String url = FYCUrlService.getInstance().getDevURLMap().get("FY_PRIVACY_URL");
            return FYStringUtils.isEmpty(url) ? "http://dev-privacy.sdk.example" : url;
        } else if ("sit".equals(type)) {
            return "https://sit-privacy.sdk.example";
        }
        return "https://privacy.sdk.example";
    }
}
