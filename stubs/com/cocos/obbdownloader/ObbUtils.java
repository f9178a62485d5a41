/*
 * STAND-IN for the cocos OBB downloader's ObbUtils (Google Play APK expansion files). Expansion
 * files are looked for on disk; whether the game uses them is the manifest meta-data OBB_ENABLE.
 */
package com.cocos.obbdownloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;

public class ObbUtils {
    /** The licence key the game hands over; the licence stand-in never uses it. */
    static String publicKey;

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public static boolean isObbEnable(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta != null && meta.getBoolean("OBB_ENABLE", false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isObbFileExist(Context context) {
        return getObbFile(context).isFile();
    }

    /** main.&lt;versionCode&gt;.&lt;package&gt;.obb in the app's OBB folder, as Google Play puts it. */
    static File getObbFile(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new File(context.getObbDir(), "main." + versionCode + "." + context.getPackageName() + ".obb");
    }
}
