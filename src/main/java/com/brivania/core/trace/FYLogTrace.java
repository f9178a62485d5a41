package com.brivania.core.trace;

import android.util.Log;

/**
 * The SDK's trace: each record is written to the log (tag "FYLogTrace").
 */
public class FYLogTrace {
    public static final String TAG = "FYLogTrace";
    private static FYLogTrace instance;

    public static FYLogTrace getInstance() {
        if (instance == null) {
            instance = new FYLogTrace();
        }
        return instance;
    }

    private FYLogTrace() {
    }

    public void report(FYLogTraceInfo info) {
        if (info == null) return;
        Log.i(TAG, info.toString());
    }
}
