/*
 * Chooses the ad report endpoint from two inputs: the core debug flag and the environment type
 * from the URL service. Debug builds use the debug trace endpoints and release builds use the
 * report endpoints. Within each, "dev" may take an override from the configured dev URL map, "sit"
 * has a fixed address, and any other type, null included, gets the production address. A single
 * lazily created instance serves all callers.
 */
package com.brivania.adreport.b;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 上报地址提供类
 */
public class ReportUrlProvider {
    /**
     * Read once, when the single instance is created, so later changes to FY_GAME_DEBUG are not
     * seen; the value must be non-null at that moment or equals throws.
     */
    private boolean debug = FYCoreConfigManager.getInstance().FY_GAME_DEBUG.equals("1");

    private static volatile ReportUrlProvider instance;

    private ReportUrlProvider() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the inner check stops two threads that both saw null from creating two
     * instances.
     */
    public static ReportUrlProvider getInstance() {
        if (null == instance) {
            synchronized (ReportUrlProvider.class) {
                if (null == instance) {
                    instance = new ReportUrlProvider();
                }
            }
        }
        return instance;
    }

    public final String getUrl() {
        String reportUrl;
        String devReportUrl = "";

        if (debug) {
            //debug地址
            String adServerType = FYCUrlService.getInstance().getEnvironmentType();
            Map<String, String> configMap = FYCUrlService.getInstance().getDevURLMap();
            // A null map is replaced with an empty one, so the get below yields null and the
            // default dev address is used.
            if (configMap == null) {
                configMap = new HashMap<>();
            }

            if ("dev".equals(adServerType)) {
                devReportUrl = configMap.get("FY_NUBULA_ADREPORT_URL");
                if (FYStringUtils.isEmpty(devReportUrl)) {
                    devReportUrl = "http://dev-gate.sdk.example/open/sdkDebug/reportTraceData";
                }
                reportUrl = devReportUrl;
            } else if ("sit".equals(adServerType)) {
                devReportUrl = "https://sit-gate.sdk.example/open/sdkDebug/reportTraceData";
                reportUrl = devReportUrl;
            } else {
                devReportUrl = "https://gate.sdk.example/open/sdkDebug/reportTraceData";
                reportUrl = devReportUrl;
            }
        } else {
            //release
            String adServerType = FYCUrlService.getInstance().getEnvironmentType();
            Map<String, String> configMap = FYCUrlService.getInstance().getDevURLMap();
            if (configMap == null) {
                configMap = new HashMap<>();
            }

            if ("dev".equals(adServerType)) {
                // Only the dev case reads the map, and it uses a different key from the debug
                // branch.
                devReportUrl = configMap.get("FY_AliYu_ADREPORT_URL");
                if (FYStringUtils.isEmpty(devReportUrl)) {
                    devReportUrl = "http://dev-trace.sdk.example/report";
                }
                reportUrl = devReportUrl;
            } else if ("sit".equals(adServerType)) {
                devReportUrl = "https://sit-trace.sdk.example/report";
                reportUrl = devReportUrl;
            } else {
                devReportUrl = "https://trace.sdk.example/report";
                reportUrl = devReportUrl;
            }
        }

        return reportUrl;
    }
}
