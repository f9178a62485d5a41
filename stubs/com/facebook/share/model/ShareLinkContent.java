// STAND-IN for the Facebook SDK's com.facebook.share.model.ShareLinkContent (the SDK is not available here).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private Uri contentUrl;
    private String contentDescription;
    private String contentTitle;
    private String quote;

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getQuote() {
        return quote;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        /**
         * Unlike the Facebook SDK, which builds a new ShareLinkContent on each call, build()
         * returns the builder's one instance, so later setter calls still change it.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
