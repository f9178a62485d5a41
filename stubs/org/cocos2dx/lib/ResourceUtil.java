/* STAND-IN for the cocos2d-x engine's ResourceUtil: finds the app's resources by name. */
package org.cocos2dx.lib;

import android.content.Context;

public class ResourceUtil {
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
