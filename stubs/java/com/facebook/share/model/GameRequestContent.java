// Stand-in for the Facebook SDK GameRequestContent: a game request to some recipients.
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
    String title;
    String message;
    List<String> recipients;
    ActionType actionType;
    String objectId;

    public enum ActionType {
        SEND, ASKFOR
    }

    public static final class Builder {
        final GameRequestContent content = new GameRequestContent();

        public Builder setTitle(String title) {
            content.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            content.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            content.recipients = recipients;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            content.actionType = actionType;
            return this;
        }

        public Builder setObjectId(String objectId) {
            content.objectId = objectId;
            return this;
        }

        /**
         * Returns the same object on each call, so later setters change content already built; the
         * Facebook SDK builds a new one.
         */
        public GameRequestContent build() {
            return content;
        }
    }
}
