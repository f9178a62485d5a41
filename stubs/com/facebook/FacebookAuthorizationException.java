// STAND-IN for the Facebook SDK's com.facebook.FacebookAuthorizationException (the SDK is not available here).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
