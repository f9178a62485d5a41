/*
 * The result object passed to the game's anti-addiction callbacks: a status, a message and a data
 * object filled key by key, serialized by toJSON.
 */
package com.brivania.antiaddiction.model;

import org.json.JSONObject;

/**
 * 防沉迷回调结果: status 0 continue, -1 stop; data holds the values for the game.
 */
public class FYANResponse {
    private int status;
    private String message;
    /**
     * Starts as an empty object, so toJSON always writes a data field even when no value was set.
     */
    private JSONObject data = new JSONObject();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDataValue(String key, Object value) {
        // JSONObject.put throws on a null key or a non-finite number, and such a value is dropped
        // silently.
        try {
            data.put(key, value);
        } catch (Exception e) {
        }
    }

    public String toJSON() {
        JSONObject json = new JSONObject();
        // With a null message the key is left out, because JSONObject.put with a null value
        // removes the key instead of writing it.
        try {
            json.put("status", status);
            json.put("message", message);
            json.put("data", data);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
