// STAND-IN for the Facebook SDK's com.facebook.FacebookException (the SDK is not available here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
