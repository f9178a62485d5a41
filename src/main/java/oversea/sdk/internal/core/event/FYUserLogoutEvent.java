/*
 * Lazily created singleton whose public callback field holds the open user center; it stays null
 * until set.
 */
package oversea.sdk.internal.core.event;

/**
 * Holds the open user center.
 */
public class FYUserLogoutEvent {
    public FYUserLogoutCallback callback;

    public static FYUserLogoutEvent instance;

    public static FYUserLogoutEvent getInstance() {
        if (instance == null) {
            instance = new FYUserLogoutEvent();
        }
        return instance;
    }
}
