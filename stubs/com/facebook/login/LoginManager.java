// STAND-IN for the Facebook SDK's com.facebook.login.LoginManager (the SDK is not available here):
// a sign-in service. Login signs in at once as the Facebook account named in `account` (the
// account the player would pick) with the token "fb-<account>", and answers through the
// callback registered on the CallbackManager, on the main thread, as the SDK does after its
// login screen. With no `account` the player closes the login screen: no token is set and the
// callback's onCancel runs.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    /** The request code the login's result comes back under (the SDK's login offset). */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    /** The Facebook account that signs in (null: the login screen is closed). */
    public static String account = "player1";

    private static LoginManager instance;
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        callbackManager = manager;
        manager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager manager = callbackManager;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account != null) {
                AccessToken.setCurrentAccessToken(new AccessToken("fb-" + account));
            }
            if (manager != null) {
                manager.onActivityResult(LOGIN_REQUEST_CODE, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
