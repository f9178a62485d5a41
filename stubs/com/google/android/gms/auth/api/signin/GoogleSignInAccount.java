// STAND-IN for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInAccount
// (Google Play services are not available here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
