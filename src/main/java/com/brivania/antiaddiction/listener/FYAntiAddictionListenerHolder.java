/*
 * Keeps one shared listener slot that the game fills with setListener and the module reads with
 * getListener; the slot stays null until set.
 */
package com.brivania.antiaddiction.listener;

/**
 * Holds the game's anti-addiction listener.
 */
public class FYAntiAddictionListenerHolder {
    private static FYAntiAddictionListenerHolder instance;
    private FYAntiAddictionListener listener;

    /**
     * Creates the holder on the first call and returns that same one afterwards.
     */
    public static FYAntiAddictionListenerHolder getInstence() {
        if (instance == null) {
            instance = new FYAntiAddictionListenerHolder();
        }
        return instance;
    }

    public FYAntiAddictionListener getListener() {
        return listener;
    }

    public void setListener(FYAntiAddictionListener listener) {
        this.listener = listener;
    }
}
