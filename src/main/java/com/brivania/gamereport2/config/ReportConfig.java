/*
 * Keeps one lazily created ReportConfig, and every caller of getInstance shares its public enabled
 * flag.
 */
package com.brivania.gamereport2.config;

public final class ReportConfig {
    private static ReportConfig instance;

    public boolean enabled;

    private ReportConfig() {
    }

    public static ReportConfig getInstance() {
        if (instance == null) {
            instance = new ReportConfig();
        }
        return instance;
    }
}
