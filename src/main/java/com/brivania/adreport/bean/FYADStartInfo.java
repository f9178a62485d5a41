/*
 * Carries the start event's game version, app id, app key and channel id as strings, and getParams
 * renders them as a JSON string for the debugger log.
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description : 启动事件参数
 */
public class FYADStartInfo {
    private String gameVersion;// 游戏版本
    private String appId;
    private String appKey;
    private String channelId;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 参数转JSON字符串，记录到调试器日志
     */
    public String getParams() {
        // The LinkedHashMap fixes the key order in the JSON as gameVersion, appId, appKey,
        // channelId; unset fields go in as null.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("gameVersion", gameVersion);
        map.put("appId", appId);
        map.put("appKey", appKey);
        map.put("channelId", channelId);
        return FYJSONUtils.mapToJSON(map);
    }
}
