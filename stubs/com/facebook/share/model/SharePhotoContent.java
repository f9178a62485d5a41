// STAND-IN for the Facebook SDK's com.facebook.share.model.SharePhotoContent (the SDK is not available here).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        /**
         * Unlike the SDK, this returns the builder's instance, not a copy.
         */
        public SharePhotoContent build() {
            return content;
        }
    }
}
