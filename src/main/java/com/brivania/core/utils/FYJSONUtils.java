package com.brivania.core.utils;

import java.util.Map;

import org.json.JSONObject;

public class FYJSONUtils {
    /**
     * The JSON object the text holds, or null when it is empty or not a JSON object.
     */
    public static JSONObject jsonToJSONObject(String json) {
        if (FYStringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String jsonObjectToJSON(JSONObject object) {
        return object == null ? "" : object.toString();
    }

    public static String mapToJSON(Map map) {
        return map == null ? "" : new JSONObject(map).toString();
    }
}
