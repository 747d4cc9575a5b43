// Stand-in for the Facebook SDK ShareLinkContent (title, image and description are no-ops, as in SDK 4.x).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    public static final class Builder extends ShareContent.Builder {
        public Builder setContentTitle(String title) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public Builder setContentDescription(String description) {
            return this;
        }

        public ShareLinkContent build() {
            ShareLinkContent content = new ShareLinkContent();
            content.contentUrl = contentUrl;
            return content;
        }
    }
}
