// Stand-in for the Facebook SDK's Sharer (com.facebook.share.Sharer), which no registry serves as a plain jar.
package com.facebook.share;

public interface Sharer {

    final class Result {
        private final String mPostId;

        public Result(String postId) {
            mPostId = postId;
        }

        @Override
        public String toString() {
            return "Result{postId=" + mPostId + "}";
        }
    }
}
