package com.welritia.okey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;

/** The start example: the stand-in server, then the launcher activity under Robolectric; a new user plays as guest until the dashboard shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().startServer();
        host.print = true;
        try {
            host.loginAsGuest();
            host.run(2000);
            System.out.println("== now at " + host.current().getClass().getSimpleName() + ": " + AppHost.texts(host.current().getWindow().getDecorView()));
        } finally {
            // The server is stopped even if the guest login fails, so it does not outlive the run.
            GameServer.stop();
        }
    }
}
