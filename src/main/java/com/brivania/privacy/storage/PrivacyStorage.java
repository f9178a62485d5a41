/*
 * Keeps the consent record per app id in FYStorageUtils and sends device details to the privacy
 * server after consent. PrivacyController calls saveAgreed before reportDeviceInfo, so consent is
 * stored even when the report fails. getLocalVersion reads back the version that saveAgreed wrote,
 * under the same app-id-suffixed key.
 */
package com.brivania.privacy.storage;

import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.config.PrivacyConfigInit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the privacy module keeps per app id: the agreed flag ("FYPR_PRIVATE_USER_DATA" + appId, "1"
 * when agreed) and the protocol version agreed to; and the device info it reports once agreed.
 */
public class PrivacyStorage {
    private static PrivacyStorage instance;
    /**
     * Public and shared: PrivacyConfigInit stores its own app-id-suffixed keys here too.
     */
    public FYStorageUtils preferences = new FYStorageUtils();

    public static PrivacyStorage getInstance() {
        if (instance == null) {
            instance = new PrivacyStorage();
        }
        return instance;
    }

    public String getLocalVersion() {
        return preferences.getString("FYPR_PRIVATE_VERSION" + FYPRInitInfo.getInstance().getAppId());
    }

    /**
     * 用户同意: keeps the flag and the server's protocol version.
     */
    public void saveAgreed(String version) {
        String appId = FYPRInitInfo.getInstance().getAppId();
        preferences.setString("FYPR_PRIVATE_USER_DATA" + appId, "1");
        // A null version is stored as "", so the key always exists after consent.
        preferences.setString("FYPR_PRIVATE_VERSION" + appId, version == null ? "" : version);
    }

    public String getDeviceInfo() {
        JSONObject json = new JSONObject();
        // A failing put is ignored, so the JSON may lack fields; at worst it is {}.
        try {
            json.put("device_id", FYDeviceInfo.getDeviceUUID());
            json.put("model", FYDeviceInfo.getDeviceModel());
            json.put("os_version", FYDeviceInfo.getOSVersion());
        } catch (Exception e) {
        }
        return json.toString();
    }

    public void reportDeviceInfo(String deviceInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", FYPRInitInfo.getInstance().getAppId());
        params.put("device_info", deviceInfo);
        // Signs app_id and device_info together, after both are in the map.
        params.put("sign", FYSignUtils.sign(params, FYPRInitInfo.getInstance().getAppKey()));
        new FYVolley().request(PrivacyConfigInit.getBaseUrl() + "/privacy/device/report", params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map<String, String> headers) {
                // The answer is only logged; a failed report is neither retried nor recorded.
                FYLog.d("privacy device report:" + success + ">>" + data);
            }
        });
    }
}
