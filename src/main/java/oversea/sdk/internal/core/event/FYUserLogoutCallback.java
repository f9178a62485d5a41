package oversea.sdk.internal.core.event;

/**
 * The open user center, as the logout event holds it.
 */
public interface FYUserLogoutCallback {
}
