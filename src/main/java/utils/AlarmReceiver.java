/*
 * Broadcast receiver that, each time it fires, either posts a "Daily Bonus" notification that
 * opens Login or cancels it, depending on whether this app's package is in the foreground. Both
 * paths use notification id 0, so posting replaces any earlier bonus notification and cancelling
 * removes it. isGameOn reads the package name through the context field that onReceive stores
 * first.
 */
package utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.welritia.okey.Login;
import com.welritia.okey.R;

import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
	Context context;
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// This must be set before isGameOn runs, because isGameOn compares against this.context's
		// package name rather than its own parameter.
		this.context = context;
		final long currentTime = System.currentTimeMillis();
		Calendar today = Calendar.getInstance();

		// Only currentDate is used, for logging; it holds the day of the month, e.g. 14.
		int currentDate = today.get(Calendar.DATE);
		int currentDay = today.get(Calendar.DATE);

		DebugLog.logTagged("Printing notify", "====" + currentDate);
		//Notification goes here.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app);  //your app icon

		DebugLog.logTagged("AlarmReceiver", " showNotification 0 ");

		final boolean gameOn = isGameOn(this.context);

		if(!gameOn) {
			DebugLog.logTagged("AlarmReceiver", " showNotification 1 ");

			DebugLog.logTagged("AlarmReceiver", " showNotification 2 ");

			Intent notificationIntent = new Intent(context, Login.class);

			// Request code 1 with flags 0: a tap launches Login, and an existing PendingIntent for
			// the same intent and code is reused as is.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent, 0);
			Notification.Builder builder = new Notification.Builder(context);

			// From API 21 the small icon is the silhouette drawable and earlier versions use the
			// full app icon; every other field is the same in both branches.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder.setSmallIcon(R.drawable.ic_app_silhouett)
						.setLargeIcon(bitmap)
						.setContentTitle("Daily Bonus")
						.setContentText("Your daily bonus is ready. Claim your bonus now!")
						.setWhen(System.currentTimeMillis())
						.setContentIntent(pendingIntent);
			} else {
				builder.setSmallIcon(R.drawable.ic_app)
						.setLargeIcon(bitmap)
						.setContentTitle("Daily Bonus")
						.setContentText("Your daily bonus is ready. Claim your bonus now!")
						.setWhen(System.currentTimeMillis())
						.setContentIntent(pendingIntent);
			}

			Notification notification=builder.getNotification();

			// Auto-cancel removes the notification once tapped, and the defaults add the system
			// sound and vibration to any defaults already set.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			// Id 0 is also the id cancelled in the else branch, so the two paths act on the same
			// notification.
			notificationManager.notify(0, notification);
		}
		else{
			DebugLog.logTagged("AlarmReceiver", " showNotification 3 ");

			notificationManager.cancel(0);
		}
	}
	private boolean isGameOn(Context context){
		boolean app_is_running = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Above API 20 it scans running processes for a foreground one whose package list includes
		// this app; older versions instead check the package of the top activity of the most
		// recent task.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo runningProcess : procInfos) {
				if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for(String activeProcess : runningProcess.pkgList) {
						if(activeProcess.equals(this.context.getPackageName())) {
							app_is_running = true;
						}
					}
				}
			}
		} else {
			List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if(componentInfo.getPackageName().equals(this.context.getPackageName())) app_is_running = true;
		}
		DebugLog.logTagged("GameisOn     ", String.valueOf(app_is_running));
		return app_is_running;
	}
}
