/*
 * Shows or clears one status-bar notification, depending on whether this app's package owns the
 * top running task. When another app or no task is on top, showNotification builds a notification
 * with the given title and text that opens Login when tapped. When this app is on top, it cancels
 * the notification instead. Both paths use notification id 0, so each new notification replaces
 * the previous one.
 */
package utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.welritia.okey.Login;
import com.welritia.okey.R;

import java.util.List;

public class NotifyUser extends BroadcastReceiver {
    GameConfig gameConfig = GameConfig.getInstance();
    boolean notified = false;

    @Override
    public void onReceive(Context context, Intent intent) {
    }


    public static void showNotification(Context context, String title, String messageBody) {


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The bitmap is decoded on every call, even though only the background branch uses it, as
        // the large icon.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app);  //your app icon

        DebugLog.logTagged("NotifyUser", " showNotification 4 ");

        //check if app is in foreground or not
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(Integer.MAX_VALUE);
        boolean isForeground = false;
        // Math.min(1, size) limits the loop to the first task, or to no passes when the list is
        // empty, which leaves isForeground false.
        for (int i = 0; i < Math.min(1, taskList.size()); i++) {
            if (taskList.get(i).topActivity.getPackageName().toString().equalsIgnoreCase(context.getPackageName().toString())) {
                isForeground = true;
                break;
            }
        }

        if (!isForeground) {
            DebugLog.logTagged("NotifyUser", " showNotification 1 ");

            DebugLog.logTagged("NotifyUser", " showNotification 2 ");

            Intent notificationIntent = new Intent(context, Login.class);
            // Request code 1 with an equal intent makes repeated calls resolve to the matching
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent, 0);
            Notification.Builder builder = new Notification.Builder(context);

            // The small icon is the only difference between the branches: the silhouette icon is
            // used from Lollipop on, and the full app icon before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.ic_app_silhouett)
                        .setLargeIcon(bitmap)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent);
            } else {
                builder.setSmallIcon(R.drawable.ic_app)
                        .setLargeIcon(bitmap)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent);
            }

            Notification notification = builder.getNotification();
            // Auto-cancel removes the notification once it is tapped, and the default flags add
            // the system sound and vibration.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notificationManager.notify(0, notification);
        } else {
            DebugLog.logTagged("NotifyUser", " showNotification 3 ");

            // When the app is in front, the title and message are dropped and any earlier
            // notification with id 0 is removed.
            notificationManager.cancel(0);
        }
    }
}
