package com.torletia.video;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;

/**
 * The backend stand-in that each test of a job class runs against, started fresh for the test;
 * the screens the test opened end before it stops, so no screen's poll reaches the next test.
 */
public abstract class JobsTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        AppDriver.close();
        server.stop();
    }
}
