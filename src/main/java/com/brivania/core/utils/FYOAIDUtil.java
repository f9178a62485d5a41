package com.brivania.core.utils;

import com.brivania.core.api.FYOAIDControllerInterface;

/**
 * The OAID (the device's advertising id from the phone maker's OAID service). No OAID provider is
 * on this device, so every lookup answers through the error callback.
 */
public class FYOAIDUtil {
    private static FYOAIDUtil instance;

    public static FYOAIDUtil getInstance() {
        if (instance == null) {
            instance = new FYOAIDUtil();
        }
        return instance;
    }

    private FYOAIDUtil() {
    }

    public void getOAID(FYOAIDControllerInterface listener) {
        if (listener != null) {
            listener.onOAIDGetError("no OAID provider");
        }
    }
}
