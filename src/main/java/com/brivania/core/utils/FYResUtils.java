/*
 * Resolves resource ids by name and type in the running app's package, through the application
 * context FYAPP holds, and loads strings and drawables by id. Callers such as the debugger screens
 * name their layouts, views and strings this way, with no generated R class.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brivania.core.base.FYAPP;

/**
 * The app's resources, found by name (0 when there is no such resource).
 */
public class FYResUtils {
    private static int getIdentifier(String name, String type) {
        Context context = FYAPP.getInstance().getApplication();
        // The lookup is by name within context.getPackageName(), so only resources packaged with
        // the running app are found; the type string, e.g. "layout", picks the resource kind.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static Drawable getDrawableRes(int id) {
        // A null theme loads the drawable without theme attributes; an id of 0 throws
        // Resources.NotFoundException.
        return FYAPP.getInstance().getApplication().getResources().getDrawable(id, null);
    }

    public static String getStringRes(int id) {
        return FYAPP.getInstance().getApplication().getString(id);
    }

    /**
     * A name with no string resource gives id 0, and getString(0) throws
     * Resources.NotFoundException.
     */
    public static String getStringRes(String name) {
        return getStringRes(getStringId(name));
    }
}
