// STAND-IN for the Facebook SDK's com.facebook.share.Sharer (the SDK is not available here).
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
