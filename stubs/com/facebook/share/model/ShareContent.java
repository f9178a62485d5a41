// STAND-IN for the Facebook SDK's com.facebook.share.model.ShareContent (the SDK is not available here).
package com.facebook.share.model;

public abstract class ShareContent {
}
