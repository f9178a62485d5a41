// STAND-IN for the Facebook SDK's com.facebook.FacebookCallback (the SDK is not available here).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
