// STAND-IN for the Facebook SDK's com.facebook.share.model.SharePhoto (the SDK is not available here).
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class SharePhoto {
    private Uri imageUrl;
    private Bitmap bitmap;
    private boolean userGenerated;
    private String caption;

    public Uri getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setImageUrl(Uri imageUrl) {
            photo.imageUrl = imageUrl;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            photo.userGenerated = userGenerated;
            return this;
        }

        public Builder setCaption(String caption) {
            photo.caption = caption;
            return this;
        }

        /**
         * Unlike the SDK, this returns the builder's one instance rather than a new object on each
         * call.
         */
        public SharePhoto build() {
            return photo;
        }
    }
}
