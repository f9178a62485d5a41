package com.brivania.gamereport2.config;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * Description : 游戏上报地址
 */
public final class ServerUrls {
    private static ServerUrls instance;

    /**
     * Off by default: online reports go to getBaseUrl() + "/gm". The game sets it to send them to
     * getOnlineUrl() instead.
     */
    public boolean useOnlineUrl;

    private ServerUrls() {
    }

    public static ServerUrls getInstance() {
        if (instance == null) {
            instance = new ServerUrls();
        }
        return instance;
    }

    /**
     * "dev" reads FY_GAMEREPORT_URL from the dev URL map (built-in address when absent), "sit" a
     * fixed address, every other environment the production address.
     */
    public static String getBaseUrl() {
        String type = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(type)) {
            Map<String, String> configMap = FYCUrlService.getInstance().getDevURLMap();
            String url = configMap == null ? null : configMap.get("FY_GAMEREPORT_URL");
            return FYStringUtils.isEmpty(url) ? "http://dev-gamereport.sdk.example" : url;
        } else if ("sit".equals(type)) {
            return "https://sit-gamereport.sdk.example";
        }
        return "https://gamereport.sdk.example";
    }

    /**
     * 在线上报专用地址
     */
    public static String getOnlineUrl() {
        return getBaseUrl() + "/online";
    }
}
