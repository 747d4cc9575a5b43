/*
 * Application subclass whose onCreate opens the private "myGamePreferences" store and keeps it,
 * with one shared editor, in static fields that every static getter and setter reads and writes
 * through. Those fields are null until onCreate runs, so any accessor called earlier throws
 * NullPointerException. Setters commit on each call, and a few also copy the value into a public
 * static String; the getters still read the store. onCreate also sets up the image loader with
 * memory and disk caching, and clears all notifications whenever a Dashboard2 activity is created
 * or destroyed.
 */
package utils;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.welritia.okey.Dashboard2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PreferenceManager extends android.support.multidex.MultiDexApplication {
    /**
     * These stay empty until this process calls a setter, since onCreate does not load them from
     * the store. sessionId, playerName, userEmail, countryCode and avatarUrl are updated by their
     * setters, while setGoogleId writes only the store and never googleId.
     */
    public static String sessionId = "";
    public static String playerName = "";
    public static String locale = "";
    public static String avatarUrl = "";
    public static String userEmail = "";
    public static String countryCode = "";
    public static String googleId = "";
    public static boolean debugMode = false;
    public static boolean premiumUser = false;
    /**
     * isVibrate, isNotification and isMute use their own literal default of true, not these
     * fields.
     */
    public static boolean vibrateDefault = true;
    public static boolean notificationsDefault = true;
    public static boolean muteDefault = true;
    public static String facebookAppId = "YOUR_FACEBOOK_APP_ID";
    public static String gameTitle = "Multiplayer Tonk";
    public static String facebookPageId = "YOUR_FACEBOOK_PAGE_ID";


    /**
     * Null until onCreate. A single editor is shared, so a put from one setter is written by the
     * next commit from any setter; commit writes synchronously and its result is ignored.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Used by getLastDiscardedVersion and isNetworkConnected for package and connectivity lookups.
     */
    public static Context appContext;


    public static String getDeviceID() {
        return prefs.getString("DeviceId", "");
    }

    public static void setWidth(int width) {
        prefsEditor.putInt("width", width).commit();
    }

    /**
     * Maps the flag onto GameConfig.sessionIndex, false to -1 and true to 1, and persists nothing.
     * A null argument throws NullPointerException on unboxing.
     */
    public static void setBkState(Boolean bkState){
        if (!bkState)
            GameConfig.sessionIndex = -1;
        else
            GameConfig.sessionIndex = 1;
    }

    public static void setDeviceId(String deviceId){
        prefsEditor.putString("DeviceId", deviceId).commit();
    }

    public static void setMute(boolean mute){
        prefsEditor.putBoolean("Mute", mute).commit();
    }

    /**
     * Falls back to 1280 when setWidth was never called.
     */
    public static int getWidth() {
        return prefs.getInt("width", 1280);
    }


    public static void setHeight(int height) {
        prefsEditor.putInt("height", height).commit();
    }

    /**
     * Stored under uniqueId, a key apart from the DeviceId key that setDeviceId uses.
     */
    public static void setUniqueId(String deviceId) {
        prefsEditor.putString("uniqueId", deviceId).commit();
    }

    public static void setNotification(boolean notification) {
        prefsEditor.putBoolean("Notification", notification).commit();
    }


    public static String getUniqueId() {
        return prefs.getString("uniqueId", "");
    }

    /**
     * Same effect as the chained form in the other setters: put first, then a separate commit.
     */
    public static void setDaily(int notification) {
        prefsEditor.putInt("daily", notification);
        prefsEditor.commit();
    }

    public static void setLastDiscardedVersion(String version) {
        prefsEditor.putString("LastDiscardedVersion", version).commit();
    }


    public static void setVibrate(boolean vibrate) {
        prefsEditor.putBoolean("Vibrate", vibrate).commit();
    }

    public static void setFcmToken(String token) {
        prefsEditor.putString("FCMToken", token).commit();
    }

    /**
     * Defaults to true, so a fresh install reads as muted; isNotification and isVibrate also
     * default to true.
     */
    public static boolean isMute() {
        return prefs.getBoolean("Mute", true);
    }

    /**
     * Updates both the static field and the store under JsonKeys.SESSION_ID, the key getSessionId
     * reads.
     */
    public static void setSessionId(String sessionId) {
        PreferenceManager.sessionId = sessionId;
        prefsEditor.putString(JsonKeys.SESSION_ID, sessionId).commit();
    }




    public static boolean isNotification() {
        return prefs.getBoolean("Notification", true);
    }


    public static void setUserEmail(String userEmail) {
        PreferenceManager.userEmail = userEmail;
        prefsEditor.putString(JsonKeys.USER_EMAIL, userEmail).commit();
    }

    public static boolean isVibrate() {
        return prefs.getBoolean("Vibrate", true);
    }

    public static void setGoogleId(String googleId) {
        prefsEditor.putString("GoogleId", googleId).commit();
    }

    /**
     * One-way flag: markPopupShown only ever writes true, and nothing here writes false.
     */
    public static boolean isPopupShown() {
        return prefs.getBoolean("popupshown",false);
    }
    public static void markPopupShown() {
        prefsEditor.putBoolean("popupshown",true).commit();
    }


    public static void setCountryCode(String countryCode) {
        PreferenceManager.countryCode = countryCode;
        prefsEditor.putString(JsonKeys.COUNTRY_CODE, countryCode).commit();
    }

    /**
     * The installed versionName is only the default. A stored version wins; otherwise the current
     * one is returned, so installed 1.2 with nothing stored gives 1.2. If the package lookup fails
     * the default stays empty.
     */
    public static String getLastDiscardedVersion() {
        String version = "";
        try {
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return prefs.getString("LastDiscardedVersion", version);
    }

    public static void setPlayerName(String playerName) {
        PreferenceManager.playerName = playerName;
        prefsEditor.putString(JsonKeys.PLAYER_NAME, playerName).commit();
    }

    public static void setAvatarUrl(String avatarUrl) {
        PreferenceManager.avatarUrl = avatarUrl;
        prefsEditor.putString(JsonKeys.PROFILE_PIC, avatarUrl).commit();
    }


    /**
     * True as soon as any network reports CONNECTED; false when the service is unavailable, the
     * list is null or no network is connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }

        return false;
    }

    public static String getFcmToken() {
        return prefs.getString("FCMToken", "");
    }


    /**
     * Written under JsonKeys.SERVER_TOKEN; getServerToken falls back to
     * JsonKeys.DEFAULT_SERVER_TOKEN while this was never set.
     */
    public static void setServerToken(String server_token) {
        prefsEditor.putString(JsonKeys.SERVER_TOKEN,server_token);
        prefsEditor.commit();
    }
    public static void setRewardId(String reward_id) {
        prefsEditor.putString(JsonKeys.REWARD_ID,reward_id);
        prefsEditor.commit();
    }
    public static void setBonusId(String bonus_id) {
        prefsEditor.putString(JsonKeys.BONUS_ID,bonus_id);
        prefsEditor.commit();
    }

    public static void setIsFree(String isfree) {
        prefsEditor.putString("isfree",isfree);
        prefsEditor.commit();
    }

    public static String getSessionId() {
        return prefs.getString(JsonKeys.SESSION_ID, "");
    }

    public static String getUserEmail() {
        return prefs.getString(JsonKeys.USER_EMAIL, "");
    }

    public static String getGoogleId() {
        return prefs.getString("GoogleId", "");
    }

    public static String getCountryCode() {
        return prefs.getString(JsonKeys.COUNTRY_CODE, "");
    }

    /**
     * Stores 0 under lan_no.
     */
    public static void resetLanguage () {

        prefsEditor.putInt("lan_no",0).commit();
    }

    public static String getPlayerName() {
        return prefs.getString(JsonKeys.PLAYER_NAME, "");
    }

    public static String getAvatarUrl() {
        return prefs.getString(JsonKeys.PROFILE_PIC, "");
    }

    public static String getServerToken() {
        return prefs.getString(JsonKeys.SERVER_TOKEN, JsonKeys.DEFAULT_SERVER_TOKEN);
    }

    public static String serverHost = "";
    public static String serverPort = "";
    public static String gameRequestObjectId = "";
    /**
     * Each one-line getter reads the key its setter writes, giving "" for string keys never
     * stored; setAccountType writes the LoginType key that getLoginType reads.
     */
    public static String getUserID() { return prefs.getString("UserId", ""); }
    public static void setUserId(String userId) { prefsEditor.putString("UserId", userId).commit(); }
    public static String getToken() { return prefs.getString("Token", ""); }
    public static void setToken(String token) { prefsEditor.putString("Token", token).commit(); }
    public static String getLoginType() { return prefs.getString("LoginType", ""); }
    public static void setAccountType(String type) { prefsEditor.putString("LoginType", type).commit(); }
    public static String getFacebookId() { return prefs.getString("FacebookId", ""); }
    public static void setFacebookId(String id) { prefsEditor.putString("FacebookId", id).commit(); }
    public static String getFacebookToken() { return prefs.getString("FacebookToken", ""); }
    public static void setFacebookToken(String token) { prefsEditor.putString("FacebookToken", token).commit(); }
    public static String getSerialNumber() { return prefs.getString("SerialNumber", ""); }
    public static void setSerialNumber(String serial) { prefsEditor.putString("SerialNumber", serial).commit(); }
    public static void setSecondaryId(String id) { prefsEditor.putString("SecondaryId", id).commit(); }
    public static String getSecret() { return prefs.getString("Secret", ""); }
    /**
     * setUpdateSkipped can only set the flag to true. isFirstLaunch reads true until
     * setFirstLaunch stores a value.
     */
    public static boolean isUpdateSkipped() { return prefs.getBoolean("UpdateSkipped", false); }
    public static void setUpdateSkipped() { prefsEditor.putBoolean("UpdateSkipped", true).commit(); }
    public static boolean isFirstLaunch() { return prefs.getBoolean("FirstLaunch", true); }
    public static void setFirstLaunch(boolean first) { prefsEditor.putBoolean("FirstLaunch", first).commit(); }
    public static void setAnEnabled(boolean enabled) { prefsEditor.putBoolean("an", enabled).commit(); }
    public static void setControlOn(boolean on) { prefsEditor.putBoolean("Control", on).commit(); }


    /**
     * True only when sessionIndex is exactly 1, so -1 from setBkState(false), or any other value,
     * reads false.
     */
    public static Boolean getBkState () {
        if(GameConfig.sessionIndex == 1){
            return true;
        }
        else
            return false;
    }

    /**
     * Clears player info and the login tokens, but leaves UserId, GoogleId, DeviceId and the other
     * stored keys in place.
     */
    public static void clearSession() {
        clearPlayerInfo();
        setToken("");
        setFacebookId("");
        setFacebookToken("");
    }

    /**
     * Each setter clears both the store and the static copy and commits on its own, so this makes
     * four synchronous writes.
     */
    public static void clearPlayerInfo() {
        PreferenceManager.setUserEmail("");
        PreferenceManager.setSessionId("");
        PreferenceManager.setPlayerName("");
        PreferenceManager.setAvatarUrl("");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext and the store are set up first so the static accessors work for everything
        // later in startup.
        appContext = getApplicationContext();
        int mode = Activity.MODE_PRIVATE;
        prefs = getSharedPreferences("myGamePreferences", mode);
        prefsEditor = prefs.edit();
        android.support.multidex.MultiDex.install(this);
        GameConfig.getInstance();
        // These options cache images in memory and on disk and become the defaults for every
        // display call that passes no options of its own; ImageLoader is initialised here before
        // any image is loaded.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder config = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        config.cacheInMemory(true);
        config.cacheOnDisk(true);
        com.nostra13.universalimageloader.core.DisplayImageOptions options = config.build();
        ImageLoaderConfiguration.Builder configuration = new ImageLoaderConfiguration.Builder(getApplicationContext());
        configuration.defaultDisplayImageOptions(options);
        ImageLoaderConfiguration config2 = configuration.build();
        ImageLoader.getInstance().init(config2);
        GameConfig.getInstance();

        try {
            // Only creation and destruction of a Dashboard2 act, each cancelling every
            // notification this app has posted, including AlarmReceiver's bonus notification; the
            // other callbacks do nothing. Exceptions inside the callbacks are printed, not thrown,
            // so activity creation goes on.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    try {
                        if (activity instanceof Dashboard2) {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(
                                    NOTIFICATION_SERVICE);
                            if (notificationManager != null)
                                notificationManager.cancelAll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    try {
                        if (activity instanceof Dashboard2) {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(
                                    NOTIFICATION_SERVICE);
                            if (notificationManager != null)
                                notificationManager.cancelAll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
