/*
 * Process-wide holder of the server's init config. FYAction.doInit calls update with the
 * response's data object only when the status is 0 and that object is present. Until then, each
 * flag stays false and googleClientId stays null.
 */
package com.brivania.platform.oversea.bean;

import org.json.JSONObject;

/**
 * The server's init config: which login ways the login screen offers.
 */
public class FYPOIntServerConfig {
    public boolean enableFackBookLogin;
    public boolean enableGoogleLogin;
    public boolean enableTrialLogin;
    public String googleClientId;

    /**
     * Public and static, so any code can replace it or reset it to null, and the next getInstance
     * then builds a fresh, all-off config.
     */
    public static FYPOIntServerConfig instance;

    public static FYPOIntServerConfig getInstance() {
        if (instance == null) {
            instance = new FYPOIntServerConfig();
        }
        return instance;
    }

    /**
     * A flag is on only when the server sends 1.
     */
    public void update(JSONObject data) {
        // optInt yields 0 for a missing key, so a flag the server leaves out counts as off.
        enableFackBookLogin = data.optInt("facebook_login") == 1;
        enableGoogleLogin = data.optInt("google_login") == 1;
        enableTrialLogin = data.optInt("trial_login") == 1;
        // optString returns an empty string for a missing key, so after an update googleClientId
        // is no longer null.
        googleClientId = data.optString("google_client_id");
    }

    public boolean isEnableFackBookLogin() {
        return enableFackBookLogin;
    }

    public boolean isEnableGoogleLogin() {
        return enableGoogleLogin;
    }

    public boolean isEnableTrialLogin() {
        return enableTrialLogin;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }
}
