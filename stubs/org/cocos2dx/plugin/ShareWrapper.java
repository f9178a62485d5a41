// STAND-IN for the cocos plug-in framework's org.cocos2dx.plugin.ShareWrapper (the framework is not available here).
// The framework hands the result to the game's script; here it goes to the listener the host sets.
package org.cocos2dx.plugin;

import android.util.Log;

public class ShareWrapper {
    public interface ResultListener {
        void onShareResult(InterfaceShare plugin, int ret, String msg);
    }

    public static ResultListener resultListener;

    public static void onShareResult(InterfaceShare plugin, int ret, String msg) {
        Log.d("ShareWrapper", plugin.getClass().getSimpleName() + " result " + ret + " " + msg);
        if (resultListener != null) {
            resultListener.onShareResult(plugin, ret, msg);
        }
    }
}
