package com.brivania.core.manager;

/**
 * The server's time, as the reports stamp it: Unix seconds (this device's clock).
 */
public class FYServerConfigManager {
    private static FYServerConfigManager instance;

    public static FYServerConfigManager getInstance() {
        if (instance == null) {
            instance = new FYServerConfigManager();
        }
        return instance;
    }

    private FYServerConfigManager() {
    }

    public String getServerTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
