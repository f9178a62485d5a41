// STAND-IN for the cocos plug-in framework's org.cocos2dx.plugin.InterfaceShare (the framework is not available here).
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceShare {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void share(Hashtable<String, String> shareInfo);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
