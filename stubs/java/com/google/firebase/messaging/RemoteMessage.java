// Stand-in for Firebase RemoteMessage: sender, data and notification body of a push message.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    String from;
    Map<String, String> data;
    Notification notification;

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Builder {
        final RemoteMessage message = new RemoteMessage();

        public Builder(String to) {
            // Stores the destination as from here; Firebase keeps it as the to address, not the
            // sender.
            message.from = to;
        }

        public Builder setData(Map<String, String> data) {
            message.data = data;
            return this;
        }

        public RemoteMessage build() {
            return message;
        }
    }

    public static class Notification {
        String body;

        public String getBody() {
            return body;
        }
    }
}
