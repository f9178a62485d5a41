package com.brivania.core.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brivania.core.utils.FYJSONUtils;

import org.json.JSONObject;

/**
 * The SDK's settings, read from the manifest's meta-data when FYAPP is set up. aapt turns numeric
 * values into numbers, so every value is read as String.valueOf; a missing key stays null.
 */
public class FYCoreConfigManager {
    private static FYCoreConfigManager instance;
    Bundle metaData = new Bundle();

    public String FY_GAME_APPID;
    public String FY_GAME_APPKEY;
    public String FY_GAME_CHANNELID;
    public String FY_GAME_DEBUG;
    public String FY_GAME_ORIENTATION;
    private JSONObject gameExtra;

    public static FYCoreConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCoreConfigManager();
        }
        return instance;
    }

    private FYCoreConfigManager() {
    }

    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = new Bundle();
        }
        FY_GAME_APPID = value("FY_GAME_APPID");
        FY_GAME_APPKEY = value("FY_GAME_APPKEY");
        FY_GAME_CHANNELID = value("FY_GAME_CHANNELID");
        FY_GAME_DEBUG = value("FY_GAME_DEBUG");
        FY_GAME_ORIENTATION = value("FY_GAME_ORIENTATION");
        gameExtra = FYJSONUtils.jsonToJSONObject(value("FY_GAME_EXTRA"));
    }

    String value(String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A game extra (the FY_GAME_EXTRA JSON), or null when it has no such key.
     */
    public String getGameExtra(String key) {
        if (gameExtra == null || !gameExtra.has(key)) {
            return null;
        }
        return gameExtra.optString(key);
    }
}
