package com.brivania.core.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The server environment (FY_ENVIRONMENT_TYPE: dev, sit or release) and the dev URL overrides: every
 * meta-data key ending in _URL, with its value.
 */
public class FYCUrlService {
    private static FYCUrlService instance;

    public static FYCUrlService getInstance() {
        if (instance == null) {
            instance = new FYCUrlService();
        }
        return instance;
    }

    private FYCUrlService() {
    }

    public String getEnvironmentType() {
        return FYCoreConfigManager.getInstance().value("FY_ENVIRONMENT_TYPE");
    }

    public Map<String, String> getDevURLMap() {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        Map<String, String> map = new HashMap<>();
        for (String key : config.metaData.keySet()) {
            if (key.endsWith("_URL")) {
                map.put(key, config.value(key));
            }
        }
        return map;
    }
}
