package com.brivania.core.networkservice;

import java.util.Map;

/**
 * The message to show when a request's answer can't be used: a data (server) error, or no network.
 * English on the oversea platform, Chinese otherwise.
 */
public class FYNetErrorResponse {
    private final boolean oversea;

    /**
     * headers: the answer's headers (FYVolley); the messages don't depend on them.
     */
    public FYNetErrorResponse(Map<String, String> headers, boolean oversea) {
        this.oversea = oversea;
    }

    public String getDataValue() {
        return oversea ? "Data error, please try again later" : "数据异常，请稍后再试";
    }

    public String getNetErrorDataValue() {
        return oversea ? "Network error, please check your network" : "网络异常，请检查网络";
    }
}
