// STAND-IN for the Facebook SDK's com.facebook.share.widget.ShareDialog (the SDK is not available here).
// A plain stand-in: show() keeps the content and answers success with a new post id through the
// registered callback. Results handed to the CallbackManager under REQUEST_CODE reach the same
// callback: RESULT_CANCELED -> onCancel, an "error" extra -> onError, else onSuccess.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public enum Mode { AUTOMATIC }

    public static final int REQUEST_CODE = 0xface + 2;
    private static int sPostCount = 0;

    /** The content the dialog was last asked to show. */
    public ShareContent shownContent;
    private CallbackManager callbackManager;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
                }
                return true;
            }
        });
    }

    public void show(ShareContent content, Mode mode) {
        shownContent = content;
        if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE, Activity.RESULT_OK,
                    new Intent().putExtra("postId", "post_" + (++sPostCount)));
        }
    }
}
