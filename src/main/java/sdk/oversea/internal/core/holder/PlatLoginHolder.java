package sdk.oversea.internal.core.holder;

/**
 * Holds the open login screen, which a Facebook login started from it reports back to.
 */
public class PlatLoginHolder {
    public LoginPresenter loginPresenter;

    public static PlatLoginHolder instance;

    public static PlatLoginHolder getInstance() {
        if (instance == null) {
            instance = new PlatLoginHolder();
        }
        return instance;
    }

    /** The login screen, told when a login started from it succeeded. */
    public interface LoginPresenter {
        void onLoginSucceeded();
    }
}
