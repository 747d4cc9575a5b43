/*
 * Runs the app inside Robolectric. startServer resets the app singleton, starts GameServer and
 * points the app's protocol, host and port at it. launch builds and sets up activities and keeps
 * their controllers in screens as a stack. step idles the main looper, launches each activity the
 * app started in its own package, and tears down finishing screens, resuming the one exposed.
 * until, click, untilGone and run all poll by calling step until a condition holds or wall-clock
 * time runs out. texts and dialogTexts flatten visible TextView text into one string for
 * assertions.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.GameServer;

/** The host's part under Robolectric: the stand-in server, the launched activities, the main looper. */
public class AppHost {
    /**
     * Used as a stack: the last controller is the current screen, and step removes finishing
     * entries from anywhere in it.
     */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * When true, launch prints each new screen's texts and click prints what it clicks.
     */
    public boolean print;

    public AppHost startServer() throws Exception {
        freshApp();
        // Any value of OKEY_LOG sends Robolectric's log and the app's debug log to standard
        // output.
        if (System.getenv("OKEY_LOG") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            utils.DebugLog.debugEnabled = true;
        }
        // The chosen port is written both to system properties and to JsonKeys' static fields, so
        // both places name the same local server.
        int port = GameServer.start();
        System.setProperty("okey.protocol", "http");
        System.setProperty("okey.host", "127.0.0.1");
        System.setProperty("okey.port", String.valueOf(port));
        utils.JsonKeys.PROTOCOL = "http";
        utils.JsonKeys.HOST = "127.0.0.1";
        utils.JsonKeys.PORT = String.valueOf(port);
        // Grants these permissions on the shadow application before any screen is started.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        return this;
    }

    /** The app's own singleton outlives Robolectric's reset between tests, as it would not a new process: drop it. */
    public static void freshApp() throws Exception {
        // Reads the private static singleton field by reflection.
        java.lang.reflect.Field f = utils.GameConfig.class.getDeclaredField("instance");
        f.setAccessible(true);
        utils.GameConfig old = (utils.GameConfig) f.get(null);
        // The old instance's connection is marked as exiting and disconnected before the reference
        // is dropped.
        if (old != null) {
            old.inGame = false;
            old.connectionManager.isExiting = true;
            old.connectionManager.disconnect();
        }
        f.set(null, null);
        // PlayingActivity's static handler is cleared along with the singleton.
        PlayingActivity.messageHandler = null;
    }

    /** From the launcher: a new user plays as guest (Guest, then "No" on GotoFacebook) until the dashboard is up. */
    public Dashboard2 loginAsGuest() throws InterruptedException {
        // Waits up to 30 s for the launcher's default screen to disappear before looking for the
        // guest button.
        launch(new Intent(RuntimeEnvironment.getApplication(), Login.class));
        untilGone(R.id.default_screen, 30000);
        click(R.id.guest_btn, 10000);
        until(GotoFacebook.class, 10000);
        click(R.id.no_btn, 10000);
        return until(Dashboard2.class, 30000);
    }

    /** From the start as a new guest: past the first-launch help, Play Now, until the table screen is up. */
    public PlayingActivity playNow() throws InterruptedException {
        loginAsGuest();
        until(HelpActivity.class, 10000).onBackPressed();
        until(Dashboard2.class, 5000);
        click(R.id.btnPlayNow, 10000);
        return until(PlayingActivity.class, 20000);
    }

    public Activity launch(Intent intent) {
        try {
            // The intent needs an explicit component; a class that cannot be found is rethrown as
            // IllegalStateException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // A non-null result is an existing screen reused for FLAG_ACTIVITY_CLEAR_TOP, so no
            // new activity is built.
            Activity top = clearTop(intent, type);
            if (top != null) return top;
            // The current top is paused and stopped before the new one is built, in the order
            // Android uses.
            if (current() != null) screens.get(screens.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            screens.add(c);
            // socket events wait while the screen starts: screens ask in onCreate and take replies from onResume, which a real network's delay allows
            java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1), done = new java.util.concurrent.CountDownLatch(1);
            // The queued task blocks the socket event thread until done counts down. held.await
            // waits up to one second for the block to begin, and the finally releases it even if
            // setup throws, so events queue up only while create, start and resume run.
            io.socket.thread.EventThread.exec(() -> { held.countDown(); try { done.await(); } catch (InterruptedException e) { } });
            Activity a;
            try {
                held.await(1, java.util.concurrent.TimeUnit.SECONDS);
                a = c.setup().get();
            } finally {
                done.countDown();
            }
            if (print) System.out.println("== " + type.getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
            return a;
        } catch (ClassNotFoundException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As Android does for FLAG_ACTIVITY_CLEAR_TOP to a singleTop activity already started: the screens above it finish, it stays. */
    Activity clearTop(Intent intent, Class<? extends Activity> type) {
        try {
            // Returns null, meaning an ordinary launch, unless the intent has CLEAR_TOP and the
            // manifest gives the activity singleTop mode; an unknown component also returns null.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 || RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) return null;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
        // Searches from the top for the nearest instance. With screens [Login, Dashboard2,
        // Activity_Buddies] and a CLEAR_TOP launch of Dashboard2, Activity_Buddies is finished and
        // Dashboard2 receives the new intent; step later destroys the finished screen.
        for (int i = screens.size() - 1; i >= 0; i--)
            if (type.isInstance(screens.get(i).get())) {
                for (int j = screens.size() - 1; j > i; j--) screens.get(j).get().finish();
                // If the found screen is itself finishing, it is returned as is, without
                // delivering the intent.
                return screens.get(i).get().isFinishing() ? screens.get(i).get() : screens.get(i).newIntent(intent).get();
            }
        return null;
    }

    public Activity current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /** Runs the main looper and starts each activity the app asks for, until one of the given type is up. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> type, long maxMillis) throws InterruptedException {
        // The limit is wall-clock time. Each step also advances the looper clock by 100 ms, so the
        // two clocks drift apart.
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            step();
            // Checks the whole stack, not only the top, so a matching screen under another one
            // also ends the wait.
            for (int i = screens.size() - 1; i >= 0; i--) if (type.isInstance(screens.get(i).get())) return (T) screens.get(i).get();
        }
        throw new AssertionError("not reached: " + type.getSimpleName() + ", now at " + current());
    }

    public void step() throws InterruptedException {
        // Advances the main looper's clock by 100 ms and runs everything due in that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next;
        List<Intent> started = new ArrayList<>();
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) started.add(0, next);
        for (Intent i : started) {
            // Intents without a component, or for other packages such as share or store links, are
            // left unlaunched.
            if (i.getComponent() != null && i.getComponent().getPackageName().equals("com.welritia.okey")) launch(i);
        }
        // Walks from the top down; when the removed screen was the top, the one now exposed is
        // started and resumed.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isFinishing()) continue;
            boolean top = i == screens.size() - 1;
            screens.remove(i).pause().stop().destroy();
            if (top && !screens.isEmpty()) screens.get(screens.size() - 1).start().resume();
        }
        // The real sleep gives background threads, such as the socket's, wall-clock time between
        // looper steps.
        Thread.sleep(20);
    }

    /** Waits until the view is shown and enabled on the current screen, then clicks it as a user would. */
    public void click(int id, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            View v = current().findViewById(id);
            // Clicks only a view that is shown, enabled and has a listener on the current screen.
            // Otherwise it steps again until the time limit.
            if (v != null && v.isShown() && v.isEnabled() && v.hasOnClickListeners()) {
                // Idles a further second of looper time first, so pending animations and posts
                // settle before the click.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                if (print) System.out.println("-> click " + v.getResources().getResourceEntryName(id) + " on " + current().getClass().getSimpleName());
                v.performClick();
                step();
                return;
            }
            step();
        }
        throw new AssertionError("not clickable: " + current().getResources().getResourceEntryName(id) + " on " + current());
    }

    public void untilGone(int id, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        // Keeps stepping while the view is still shown on the current screen, and fails with an
        // AssertionError once the time limit has passed.
        while (current().findViewById(id).isShown()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("still shown: " + current().getResources().getResourceEntryName(id));
            step();
        }
    }

    /**
     * Keeps stepping for the given wall-clock time without waiting for any condition.
     */
    public void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) step();
    }

    public static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog has been shown yet or the latest one is no longer showing.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString().trim();
    }

    static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Each visible TextView with text adds "[text] ", and buttons count as TextViews. A dialog
        // with title Info and an OK button gives "[Info] [OK]" after trim.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append('[').append(((TextView) v).getText()).append("] ");
        // Walks depth-first in child order, and the visibility check at the top skips whole hidden
        // subtrees.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
