package com.brivania.core.utils;

import java.util.UUID;

public class FYStringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * null becomes "".
     */
    public static String clearNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * A new random id: 32 hex characters.
     */
    public static String getRandomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * "1" or "true" is on; anything else is off.
     */
    public static boolean isEnable(String s) {
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }
}
