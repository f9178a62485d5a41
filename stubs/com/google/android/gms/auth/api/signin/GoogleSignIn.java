// STAND-IN for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn (Google Play
// services are not available here): a sign-in service, see GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }
}
