package com.brivania.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivania.core.base.FYAPP;

/**
 * What the reports tell of the device. The MAC address is not given to apps since Android 6, so it
 * is "". The IMEI needs READ_PHONE_STATE (and is refused to apps since Android 10): "" when refused.
 */
public class FYDeviceInfo {
    private static final String UUID_KEY = "FY_DEVICE_UUID";

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * This install's device id: made once and kept in storage.
     */
    public static String getDeviceUUID() {
        FYStorageUtils storage = new FYStorageUtils();
        String uuid = storage.getString(UUID_KEY);
        if (FYStringUtils.isEmpty(uuid)) {
            uuid = FYStringUtils.getRandomUUID();
            storage.setString(UUID_KEY, uuid);
        }
        return uuid;
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(FYAPP.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress() {
        return "";
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI() {
        try {
            TelephonyManager manager = (TelephonyManager) FYAPP.getInstance().getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return FYStringUtils.clearNull(manager.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }
}
