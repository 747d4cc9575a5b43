// Stand-in for the Facebook SDK Sharer: the result of a share.
package com.facebook.share;

public interface Sharer {
    final class Result {
        final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
