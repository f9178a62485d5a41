package com.brivania.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.FYAPP;

import org.json.JSONObject;

/**
 * The SDK's storage (SharedPreferences "FYStorage"). A map item is one entry of a JSON object kept
 * under the map's key. A missing value reads as "".
 */
public class FYStorageUtils {
    private SharedPreferences preferences() {
        return FYAPP.getInstance().getApplication().getSharedPreferences("FYStorage", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String getMapItem(String mapKey, String itemKey) {
        JSONObject map = FYJSONUtils.jsonToJSONObject(getString(mapKey));
        return map == null ? "" : map.optString(itemKey, "");
    }

    public void setMapItem(String mapKey, String itemKey, String value) {
        JSONObject map = FYJSONUtils.jsonToJSONObject(getString(mapKey));
        if (map == null) {
            map = new JSONObject();
        }
        try {
            map.put(itemKey, value);
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        setString(mapKey, map.toString());
    }
}
