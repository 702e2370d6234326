package com.torletia.video;

import com.torletia.video.utils.SharedPreferUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** J3-J7: accounts against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logInStoresTheSession() throws Exception {
        String uid = server.addUser("13800000001", "secret1", "1").get("uid").getAsString();
        AppDriver.logIn("13800000001", "secret1");
        assertEquals(uid, SharedPreferUtil.getInstance().getAccountUid());
        assertEquals("1", SharedPreferUtil.getInstance().getAccountRoleType());
    }
}
