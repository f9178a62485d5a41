/*
 * Maps the device's active network to a short label shared by ad and game reports. No connection
 * gives "none" and a Wi-Fi network gives "wifi". Any other connected network is sorted by its
 * subtype into a generation label. The helper has no state and is used only through its static
 * method.
 */
package com.brivania.adreport.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Description : 网络类型（广告上报与游戏上报共用）
 */
public final class NetworkModeHelper {
    /**
     * Private constructor: the class only offers a static method.
     */
    private NetworkModeHelper() {
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "mobile" (other cellular), "none" without a connection.
     */
    public static String getNetworkMode(Context context) {
        // A null context or a missing connectivity service leads to a null network info, so the
        // method answers "none" instead of throwing.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only the type is checked for Wi-Fi, so every other connected type reaches the switch;
        // with an unlisted subtype it is labelled "mobile" even if it is not cellular.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Subtypes not listed above, such as TelephonyManager.NETWORK_TYPE_UNKNOWN (0), end up
            // here.
            default:
                return "mobile";
        }
    }
}
