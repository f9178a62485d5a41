/*
 * Result handed to the game: a status, a message, and a JSONObject of extra values. The extra
 * values are read by key through getDataValue, and toJSON serialises all three together.
 */
package com.brivania.privacy.bean;

import org.json.JSONObject;

/**
 * 授权结果: status 1 agreed, 2 refused; data holds extra values for the game.
 */
public class FYPRResponse {
    private int status;
    private String message;
    /**
     * Starts as an empty object, so getDataValue returns null for an unknown key instead of
     * failing.
     */
    private JSONObject data = new JSONObject();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getDataValue(String key) {
        return data.opt(key);
    }

    public void setDataValue(String key, Object value) {
        // A JSONException from put, such as for a NaN double, is swallowed, and the key is simply
        // not set.
        try {
            data.put(key, value);
        } catch (Exception e) {
        }
    }

    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            // Putting a null message removes the key, so the JSON then has no "message" field at
            // all.
            json.put("message", message);
            json.put("data", data);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
