package com.brivania.core.utils;

import android.util.Log;

/**
 * The SDK's log (tag "FYSDK").
 */
public class FYLog {
    public static final String TAG = "FYSDK";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
