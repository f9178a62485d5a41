/*
 * Lazily created singleton whose public listener field is read to hand a Google id token to the
 * bind page.
 */
package oversea.sdk.internal.core.event;

/**
 * Holds the open bind page.
 */
public class FYUserBindEvent {
    public FYUserBindListener listener;

    public static FYUserBindEvent instance;

    public static FYUserBindEvent getInstance() {
        if (instance == null) {
            instance = new FYUserBindEvent();
        }
        return instance;
    }
}
