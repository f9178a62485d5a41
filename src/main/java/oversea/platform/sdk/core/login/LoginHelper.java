package oversea.platform.sdk.core.login;

import sdk.oversea.core.impl.google.FYPOGooleManager;

import android.app.Activity;
import android.content.Intent;

import com.brivania.core.base.FYAPP;
import com.brivania.platform.oversea.login.FYPOLoginActivity;
import com.brivania.platform.oversea.login.fblogin.FBLoginActivity;
import com.brivania.platform.oversea.login.googlelogin.GoogleLoginActivity;

/**
 * Opens the platform's login pages: the login screen, the auto login, and the Facebook and
 * Google sign-in for binding.
 */
public class LoginHelper {

    /** The login screen (guest, Facebook, Google, close). */
    public static void showLogin() {
        start(FYPOLoginActivity.class, null);
    }

    /** The auto login with the remembered account. */
    public static void showAutoLogin() {
        start(FYPOLoginActivity.class, FYPOLoginActivity.AUTO_LOGIN);
    }

    /** Facebook sign-in, then the bind check and bind. */
    public static void loginFacebook() {
        start(FBLoginActivity.class, "FBBind");
    }

    public static void loginGoogle(Activity activity) {
        FYPOGooleManager.init(activity);
    }

    /** Google sign-in, then the bind of a guest account. */
    public static void loginGoogleTrial() {
        start(GoogleLoginActivity.class, "googleTrialBind");
    }

    /** Google sign-in, then the bind of an account. */
    public static void loginGoogleNormal() {
        start(GoogleLoginActivity.class, "googleBind");
    }

    private static void start(Class<?> page, String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(FYAPP.getInstance().getApplication(), page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }
}
