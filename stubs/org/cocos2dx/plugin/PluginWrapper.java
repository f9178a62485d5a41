// STAND-IN for the cocos plug-in framework's org.cocos2dx.plugin.PluginWrapper (the framework is not available here).
// The host activity hands its activity results to onActivityResult, which passes them to the plug-ins.
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
    private static final List<PluginListener> sListeners = new ArrayList<>();

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (PluginListener listener : new ArrayList<>(sListeners)) {
            handled |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
