package com.brivania.platform.oversea.bean;

/**
 * Login screen state: with a quick login code the info text is hidden.
 */
public class FYSwtichLoginStatus {
    public boolean quickLoginCode;

    public static FYSwtichLoginStatus instance;

    public static FYSwtichLoginStatus getInstance() {
        if (instance == null) {
            instance = new FYSwtichLoginStatus();
        }
        return instance;
    }

    public boolean isQuickLoginCode() {
        return quickLoginCode;
    }
}
