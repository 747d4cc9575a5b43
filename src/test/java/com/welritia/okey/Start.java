package com.welritia.okey;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;

/** The start example: the stand-in server, then the launcher activity under Robolectric, until the dashboard shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().startServer();
        host.print = true;
        try {
            host.launch(new Intent(RuntimeEnvironment.getApplication(), Login.class));
            host.until(Dashboard2.class, 60000);
            host.run(2000);
            System.out.println("== now at " + host.current().getClass().getSimpleName() + ": " + AppHost.texts(host.current().getWindow().getDecorView()));
        } finally {
            GameServer.stop();
        }
    }
}
