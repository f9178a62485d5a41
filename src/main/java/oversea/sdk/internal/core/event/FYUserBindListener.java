package oversea.sdk.internal.core.event;

/**
 * The bind page, which a Google sign-in started from it hands the id token to.
 */
public interface FYUserBindListener {

    void bindGoogle(String idToken);
}
