/*
 * Exercises CommonSubscriber against a local test backend that is started before each test and
 * stopped after it. A login with a wrong password must reach onError with the server's message and
 * code, and a right one must reach onNext with a token. A request to a port with nothing listening
 * must give the network message with CommonSubscriber.CODE_NETWORK. The login helper turns the
 * asynchronous callbacks into one Outcome by waiting on its done flag.
 */
package com.common.retrofit.subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.methods.SysMethods;
import com.welrara.medicationuser.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonSubscriberTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anErrorReplyReachesTheListenerWithTheServersMsgAndCode() {
        Outcome wrong = login("abc999");
        assertEquals("密码错误 400", wrong.error);
        assertNull(wrong.user);

        Outcome right = login("abc123");
        assertNull(right.error);
        assertFalse("the reply carries the token", right.user.getToken().isEmpty());
    }

    @Test
    public void aRefusedConnectionGivesTheNetworkMessage() throws IOException {
        int closedPort;
        // Binding port 0 lets the OS pick a free port; closing the socket at once leaves that port
        // with nothing listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + closedPort + "/");

        Outcome outcome = login("abc123");
        assertEquals("网络连接失败，请检查网络 " + CommonSubscriber.CODE_NETWORK, outcome.error);
    }

    /**
     * Every call uses the same phone number and an empty last argument; only the password differs
     * between cases.
     */
    private static Outcome login(String password) {
        final Outcome outcome = new Outcome();
        SysMethods.getInstance().login(new CommonSubscriber<UserBean>(new SubscriberListener<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                outcome.user = userBean;
                outcome.done = true;
            }

            @Override
            public void onError(String msg, int code) {
                outcome.error = msg + " " + code;
                outcome.done = true;
            }
        }), "13800000001", password, "");
        TestSupport.waitUntil(() -> outcome.done);
        return outcome;
    }

    private static class Outcome {
        /**
         * Volatile because the callbacks may write these fields on another thread while waitUntil
         * polls done from the test thread.
         */
        volatile boolean done;
        volatile UserBean user;
        volatile String error;
    }
}
