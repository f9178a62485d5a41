package sdk.oversea.internal.core.login;

import oversea.platform.sdk.core.login.LoginHelper;

import android.content.Intent;

import com.brivania.core.base.FYAPP;
import com.brivania.platform.oversea.login.fblogin.FBLoginActivity;
import com.brivania.platform.oversea.login.googlelogin.GoogleLoginActivity;

/**
 * Starts the Google and Facebook logins of the login screen and brings the screen back when one
 * fails or is cancelled.
 */
public class LoginDispatcher {

    /**
     * Starts the Google login, unless one is already open.
     */
    public static void startGoogleLogin() {
        if (FYAPP.getInstance().getTopActivity() instanceof GoogleLoginActivity) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", "googleLogin");
        intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }

    /**
     * True while a Facebook login is already open, so no second one is started.
     */
    public static boolean isFacebookLoginHandled() {
        return FYAPP.getInstance().getTopActivity() instanceof FBLoginActivity;
    }

    public static void onFacebookLoginFailed() {
        LoginHelper.showLogin();
    }

    public static void onFacebookLoginCancelled() {
        LoginHelper.showLogin();
    }
}
