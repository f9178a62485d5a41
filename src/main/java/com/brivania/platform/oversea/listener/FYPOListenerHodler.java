/*
 * Process-wide slot for the game's listener. FYAction.doInit fills it, and the logout and Google
 * bind paths read it back and check it for null before each call.
 */
package com.brivania.platform.oversea.listener;

/**
 * Holds the listener doInit was given.
 */
public class FYPOListenerHodler {
    public FYPlatformOverseaListener listener;

    public static FYPOListenerHodler instance;

    public static FYPOListenerHodler getInstence() {
        if (instance == null) {
            instance = new FYPOListenerHodler();
        }
        return instance;
    }

    public FYPlatformOverseaListener getListener() {
        return listener;
    }

    public void setListener(FYPlatformOverseaListener listener) {
        this.listener = listener;
    }
}
