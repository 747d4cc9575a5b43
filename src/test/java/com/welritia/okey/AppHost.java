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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.GameServer;

/** The host's part under Robolectric: the stand-in server, the launched activities, the main looper. */
public class AppHost {
    public final List<Activity> screens = new ArrayList<>();
    public boolean print;

    public AppHost startServer() throws Exception {
        int port = GameServer.start();
        System.setProperty("okey.protocol", "http");
        System.setProperty("okey.host", "127.0.0.1");
        System.setProperty("okey.port", String.valueOf(port));
        utils.JsonKeys.PROTOCOL = "http";
        utils.JsonKeys.HOST = "127.0.0.1";
        utils.JsonKeys.PORT = String.valueOf(port);
        return this;
    }

    public Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(type, intent).setup().get();
            screens.add(a);
            if (print) System.out.println("== " + type.getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** Runs the main looper and starts each activity the app asks for, until one of the given type is up. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> type, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (type.isInstance(current())) return (T) current();
        }
        throw new AssertionError("not reached: " + type.getSimpleName() + ", now at " + current());
    }

    public void step() throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals("com.welritia.okey")) launch(next);
        }
        Thread.sleep(20);
    }

    public void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) step();
    }

    public static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString().trim();
    }

    static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append('[').append(((TextView) v).getText()).append("] ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
