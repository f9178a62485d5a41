/*
 * Holds one process-wide debug flag, read from the application's manifest meta-data under the key
 * G_DEBUG. Callers must run init with a Context first, because a fresh instance starts with debug
 * false and isDebug returns that until init has read the manifest.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class GlobalUtils {
    private Context context;
    private boolean debug = false;

    private static GlobalUtils s_instance = null;

    public static void init(Context ctx) {
        GlobalUtils global = getInstance();
        global.context = ctx;
        global.init();
    }

    /**
     * Creates the shared instance lazily, checking a second time inside the class lock.
     */
    private static GlobalUtils getInstance() {
        if (s_instance == null) {
            synchronized (GlobalUtils.class) {
                if (s_instance == null)
                    s_instance = new GlobalUtils();
            }
        }
        return s_instance;
    }

    @Override
    public void finalize() {
        s_instance = null;
    }


    public static boolean isDebug() {
        return getInstance().debug;
    }

    private void init() {
        try {
            Context ctx = this.context;
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // A missing G_DEBUG key yields false.
            debug = appInfo.metaData.getBoolean("G_DEBUG", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
