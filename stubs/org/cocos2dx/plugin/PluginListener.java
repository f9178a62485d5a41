// STAND-IN for the cocos plug-in framework's org.cocos2dx.plugin.PluginListener (the framework is not available here).
package org.cocos2dx.plugin;

import android.content.Intent;

public interface PluginListener {
    void onResume();

    void onPause();

    void onDestroy();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
