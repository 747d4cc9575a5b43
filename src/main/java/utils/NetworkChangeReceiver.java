/*
 * Reacts to connectivity broadcasts by reading the Wi-Fi and mobile network state from the system
 * connectivity service. When neither type is connected, it posts message 1049 with a null payload
 * through ConnectionManager.sendToHandler. Each branch also checks whether this app owns the top
 * running task.
 */
package utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    GameConfig gameConfig = GameConfig.getInstance();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null for a network type the device does not have, so both values
        // may be null.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiInfo == null && mobileInfo == null) {
            // report the lost connection
            ConnectionManager.sendToHandler(1049, null);
            boolean isForeground =  isAppForeground(context);
            if(isForeground){
            }
        }else if ((wifiInfo == null || !wifiInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected())) {
            ConnectionManager.sendToHandler(1049, null);
            boolean isForeground =  isAppForeground(context);
            if(isForeground){
            }
        }else{

            boolean isForeground =  isAppForeground(context);

            if (isForeground) {
            }
        }

    }
    //This method will return whether the App is in foreground
    private static boolean isAppForeground(Context context) {
        // The list is ordered with the most recent task first, so only index 0 is compared below.
        List<ActivityManager.RunningTaskInfo> task = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE);
        // If the list is empty, or the top activity's package differs from this app's package
        // (compared ignoring case), the app counts as not in front.
        if (task.size() <= 0 || !task.get(0).topActivity.getPackageName().toString().equalsIgnoreCase(context.getPackageName().toString())) {
            return false;
        }
        return true;
    }
}
