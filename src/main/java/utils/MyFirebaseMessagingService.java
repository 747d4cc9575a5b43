/*
 * Receives Firebase messages and logs the sender, the data payload when non-empty, and any
 * notification body. It then shows a notification built from the data's "title" and "message"
 * entries.
 */
package utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        DebugLog.logTagged("MyFirebaseMsgService", "  From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            DebugLog.logTagged("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            DebugLog.logTagged("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        try {
            // Keys absent from the data map give null, which is passed on as is. Any exception
            // here is caught and only logged, so a bad message does not escape onMessageReceived.
            Map<String, String> data = remoteMessage.getData();
            String title = data.get("title");
            String message1 = data.get("message");

            // to open games after notification click call this method
            NotifyUser.showNotification(getApplicationContext(), title, message1);
            DebugLog.logTagged("MyFirebaseMsgService", "onMessageReceived  2222 ");

        } catch (Exception e) {
            DebugLog.logTagged("MyFirebaseMsgService", "onMessageReceived" + e);
        }
    }
}
