/*
 * Drives the launcher, sign-in, registration and password-recovery screens under Robolectric
 * against a BackendServer started fresh for each test. Each test checks which screen gets started,
 * which toast appears and which user DataCenter holds. setUp points the backend.url property at
 * the new server, grants the phone-state permission and clears any stored login; tearDown clears
 * it again and stops the server, so every test begins signed out. The helpers fill and click the
 * real views, then TestSupport.waitUntil idles the main looper until the asynchronous reply has
 * been handled.
 */
package com.welrara.medicationuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;


import com.common.retrofit.entity.DataCenter;
import com.welrara.medicationuser.common.LoginActivity;
import com.welrara.medicationuser.common.RegisterActivity;
import com.welrara.medicationuser.common.RetrieveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;

/**
 * Start, sign-in, registration and password recovery through the real screens and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Seeded account that the server is expected to know with PASSWORD; TestSupport's signIn notes
     * list it as the verified user.
     */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "abc123";

    /**
     * Created anew in setUp; tests read its requestCount and smsCode to check what the screens
     * actually sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any LoginActivity is built, as TestSupport.signIn also does before
        // driving the sign-in screen.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        // Removes any login an earlier test stored, so the launcher sees no user and the null-user
        // assertions hold.
        DataCenter.deleteLoginDataInfo();
    }

    @After
    public void tearDown() {
        // Cleared again because DataCenter outlives the test and a stored user would change where
        // the next launcher goes.
        DataCenter.deleteLoginDataInfo();
        server.stop();
    }

    /**
     * Builds a new LoginActivity on each call, types the values as given (empty strings included)
     * and clicks; it returns without waiting, so each caller waits for its own outcome, either
     * finishing or a toast.
     */
    private LoginActivity signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ev_account)).setText(phone);
        ((EditText) login.findViewById(R.id.ev_password)).setText(password);
        // The click only starts the request; the reply is delivered later on the main looper.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Null when nothing was started; getNextStartedActivity removes the intent it returns, so a
     * second call sees only a later start.
     */
    private static String startedClass(Activity activity) {
        Intent next = TestSupport.nextStarted(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launcherGoesToSignInWithoutUserAndToMainWithStoredUser() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setUp cleared the login, so the splash screen routes to sign-in.
        assertEquals(LoginActivity.class.getName(), startedClass(splash));

        LoginActivity login = signIn(PHONE, PASSWORD);
        // Finishing marks a handled successful reply, so a user is stored before the second splash
        // screen looks for one.
        TestSupport.waitUntil(() -> login.isFinishing());
        // A new SplashActivity is needed because the first one chose its route when no user
        // existed.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(splash));
    }

    @Test
    public void seededUserSignsInAndIsStored() {
        LoginActivity login = signIn(PHONE, PASSWORD);
        // Finishing is the success signal; every failure case below keeps the screen open.
        TestSupport.waitUntil(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(login));
        // String.valueOf lets the comparison hold whatever type getPhone returns.
        assertEquals(PHONE, String.valueOf(DataCenter.getInstance().getUserBean().getPhone()));
        assertNotNull(DataCenter.getInstance().getUserBean().getToken());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = signIn(PHONE, "abc999");
        // A rejected sign-in reports through a toast; the asserted text is the server's own
        // message for a wrong password.
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Rejection must leave DataCenter without a user.
        assertNull(DataCenter.getInstance().getUserBean());
    }

    @Test
    public void aSignInReplyWithoutAUserShowsLoginFailedAndStays() throws IOException {
        // a server that accepts the sign-in but sends no user
        HttpServer noUser = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Bound to port 0, so the system picks a free port; every path gets the same reply, a 200
        // code with a null result.
        noUser.createContext("/", exchange -> {
            byte[] body = "{\"code\":200,\"msg\":\"\",\"result\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noUser.start();
        // Overrides the backend.url that TestSupport.startBackend set, so this sign-in goes to the
        // server without a user.
        System.setProperty("backend.url", "http://127.0.0.1:" + noUser.getAddress().getPort() + "/");
        try {
            LoginActivity login = signIn(PHONE, PASSWORD);
            TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
            // The latest dialog, the one shown while the request ran, must be closed again on this
            // failure path.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(login.isFinishing());
            assertNull(DataCenter.getInstance().getUserBean());
        } finally {
            // Runs even when an assertion fails: stop(0) closes at once and backend.url goes back
            // to the per-test server that tearDown stops.
            noUser.stop(0);
            System.setProperty("backend.url", server.url());
        }
    }

    @Test
    public void emptyPhoneOrPasswordShowsItsPromptAndSendsNothing() {
        // No wait: an empty field is refused on the click itself with its own prompt.
        signIn("", PASSWORD);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        signIn(PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Both clicks were refused before any request, so the server counted none.
        assertEquals(0, server.requestCount());
    }

    /** Phone and SMS code on RegisterActivity, then the password on RetrieveActivity. */
    private RetrieveActivity passCodeStep(int type, String phone, boolean rightCode) {
        // type selects the flow: the tests pass 1 for registration and 2 for password recovery.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra(RegisterActivity.TYPE, type);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.ev_phone)).setText(phone);
        // Asks for an SMS code; the test reads the code the server recorded instead of receiving a
        // message.
        register.findViewById(R.id.tv_verify).performClick();
        // Polls until the server has a code for this phone, because the request is asynchronous.
        TestSupport.waitUntil(() -> server.smsCode(phone) != null);
        // For the refusal case wrong derives a code that differs from the recorded one.
        String code = rightCode ? server.smsCode(phone) : wrong(server.smsCode(phone));
        ((EditText) register.findViewById(R.id.ev_code)).setText(code);
        register.findViewById(R.id.btn_register).performClick();
        // Stops on either outcome, the screen finishing on success or the code-error toast; any
        // other reply times out after ten seconds.
        TestSupport.waitUntil(() -> register.isFinishing() || "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = TestSupport.nextStarted(register);
        // No started intent means the code was refused and no RetrieveActivity follows.
        if (next == null) {
            return null;
        }
        return Robolectric.buildActivity(RetrieveActivity.class, next).setup().get();
    }

    private static String wrong(String code) {
        // Returns whichever of two six-digit codes differs from the real one: "000000" gives
        // "111111", anything else gives "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    private static void setPassword(RetrieveActivity retrieve, String password) {
        ((EditText) retrieve.findViewById(R.id.ev_password)).setText(password);
        retrieve.findViewById(R.id.btn_submit).performClick();
        // Closing the screen is the success signal; a refused password makes waitUntil throw after
        // ten seconds.
        TestSupport.waitUntil(retrieve::isFinishing);
    }

    @Test
    public void registerWithSmsCodeThenTheNewPhoneSignsIn() {
        String phone = "13900000077";
        // A phone that is not seeded, registered through type 1.
        RetrieveActivity retrieve = passCodeStep(1, phone, true);
        setPassword(retrieve, "pass123");
        // The toast left by the password step confirms that registration succeeded.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = signIn(phone, "pass123");
        TestSupport.waitUntil(login::isFinishing);
        assertEquals(phone, String.valueOf(DataCenter.getInstance().getUserBean().getPhone()));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        // A null RetrieveActivity shows the wrong code stopped the flow at the first step.
        assertNull(passCodeStep(1, "13900000078", false));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recoveredPasswordSignsInAndTheOldOneNoLonger() {
        // Type 2 on the seeded phone recovers its password.
        RetrieveActivity retrieve = passCodeStep(2, PHONE, true);
        setPassword(retrieve, "new456");
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());

        LoginActivity old = signIn(PHONE, PASSWORD);
        // The old password is now rejected with the server's wrong-password message.
        TestSupport.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        LoginActivity login = signIn(PHONE, "new456");
        TestSupport.waitUntil(login::isFinishing);
        assertTrue(DataCenter.getInstance().getUserBean() != null);
    }
}
