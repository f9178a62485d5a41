// STAND-IN for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient (Google
// Play services are not available here): a sign-in service. Sign-in succeeds at once as the
// Google account named in `account` (the account the player would pick) and hands back its id
// token "gp-<account>"; with no `account` it fails, as when the player closes the sign-in.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** The Google account that signs in (null: the sign-in is closed). */
    public static String account = "player1";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(account == null ? null : new GoogleSignInAccount("gp-" + account));
    }
}
