package sdk.oversea.core.impl.google;

import android.app.Activity;

import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Google sign-in: hands back the signed-in account's id token, which the platform server checks.
 */
public class FYPOGooleManager {
    public static GoogleSignInClient client;
    public static boolean loginInProgress;

    public interface SignInListener {
        /** idToken is null when the sign-in failed or was closed. */
        void onSignIn(String idToken);
    }

    /** Builds the sign-in client for the activity, asking for an id token for the server. */
    public static void init(Activity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(FYPOIntServerConfig.getInstance().getGoogleClientId())
                .build();
        client = GoogleSignIn.getClient(activity, options);
    }

    public static boolean isLoginInProgress() {
        return loginInProgress;
    }

    public static void signIn(Activity activity, final SignInListener listener) {
        init(activity);
        loginInProgress = true;
        client.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                loginInProgress = false;
                listener.onSignIn(task.isSuccessful() ? task.getResult().getIdToken() : null);
            }
        });
    }
}
