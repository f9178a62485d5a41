package oversea.sdk.internal.core.usercenter.bind;

/**
 * The bind page's presenter: loads the bind state and binds a Google account.
 */
public interface IUserBindPresenter {

    void loadUserCenter();

    void bindGoogle(String idToken);
}
