package com.brivania.core.utils;

import java.util.Map;
import java.util.TreeMap;

public class FYSignUtils {
    /**
     * MD5 of the params sorted by name, as "k1=v1&k2=v2", followed by the key. A null value counts
     * as "".
     */
    public static String sign(Map params, String key) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            sorted.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return FYMD5Utils.md5(sb + FYStringUtils.clearNull(key));
    }
}
