/* STAND-IN for the cocos2d-x engine's SystemUtil: finds the app's layouts by name. */
package org.cocos2dx.utils;

import android.content.Context;

public class SystemUtil {
    public static int getLayoutResource(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
