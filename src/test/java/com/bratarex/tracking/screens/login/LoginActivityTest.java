/*
 * Tests LoginActivity against the backend server. A right password leads to the loading screen,
 * and a wrong one shows the server's message. Empty fields and a stopped server are caught before
 * any login request. An existing session skips the screen. The screen also has a password toggle
 * that works while held and a forgot-password panel. "Without sending" is checked by counting
 * single-login lines in the server log before and after.
 */
package com.bratarex.tracking.screens.login;

import static com.bratarex.tracking.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bratarex.tracking.R;
import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.screens.loading.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import okhttp3.OkHttpClient;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Minutizer app;

    @Before
    public void setUp() {
        app = TestSupport.freshApp();
    }

    @Test
    public void loginWithRightPasswordGoesToLoading() {
        // What the HTTP client logs goes, on a phone, to the device log that other readers see.
        ByteArrayOutputStream httpLog = new ByteArrayOutputStream();
        // A handler on OkHttpClient's java.util.logging logger collects what the client logs
        // during the login, so the password can be searched for afterwards.
        StreamHandler handler = new StreamHandler(httpLog, new SimpleFormatter());
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(handler);
        LoginActivity login = TestSupport.typeLogin(TestSupport.PAYEE, TestSupport.PAYEE_PASSWORD);
        Intent next = TestSupport.waitForStart(login);
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // StreamHandler buffers, so it is flushed before the captured text is read, then detached
        // so later tests are not recorded.
        handler.flush();
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(handler);
        assertFalse(httpLog.toString().contains(TestSupport.PAYEE_PASSWORD));
    }

    @Test
    public void emptyFieldsWarnWithoutSendingALogin() {
        // Request count before the attempts; only unchanged counts are compared, not absolute
        // numbers.
        long requests = loginRequests();
        LoginActivity noName = TestSupport.typeLogin("", TestSupport.PAYEE_PASSWORD);
        waitForToast(R.string.login_warning_empty_username);
        // A rejected attempt also shows the forgot-password link.
        assertEquals(View.VISIBLE, noName.findViewById(R.id.login_forgotpassword).getVisibility());

        LoginActivity noPassword = TestSupport.typeLogin(TestSupport.PAYEE, "");
        waitForToast(R.string.login_warning_empty_password);
        assertEquals(View.VISIBLE, noPassword.findViewById(R.id.login_forgotpassword).getVisibility());
        // An unchanged count shows neither empty attempt reached the server.
        assertEquals(requests, loginRequests());
        assertNull(TestSupport.nextStarted(noPassword));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = TestSupport.typeLogin(TestSupport.PAYEE, "not-her-password");
        TestSupport.waitFor("the error toast", () -> "Wrong login name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_forgotpassword).getVisibility());
        assertFalse(login.isFinishing());
        assertNull(TestSupport.nextStarted(login));
    }

    @Test
    public void noInternetIsToldWithoutSendingALogin() {
        long requests = loginRequests();
        // With the server stopped, the app must see no connection; finally restarts it even if an
        // assertion fails, so later tests still have a backend.
        BackendServer.stop();
        try {
            LoginActivity login = TestSupport.typeLogin(TestSupport.PAYEE, TestSupport.PAYEE_PASSWORD);
            waitForToast(R.string.no_internet_connection);
            assertNull(TestSupport.nextStarted(login));
        } finally {
            BackendServer.start();
        }
        // Counted after the restart, so the log is available again.
        assertEquals(requests, loginRequests());
    }

    @Test
    public void loggedInUserSkipsTheLoginScreen() {
        TestSupport.loginPayee();
        // With a session in place, the screen forwards to loading on its own when it is created.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(LoadingActivity.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordShowsOnlyWhileTheToggleIsHeld() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.login_network_password);
        View toggle = login.findViewById(R.id.login_password_visibility_toggle);
        // Input type of the hidden password field.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

        // Holding the toggle over an empty field leaves the input type hidden.
        touch(toggle, MotionEvent.ACTION_DOWN);
        assertEquals(hidden, password.getInputType());

        password.setText("anna-secret");
        // With text typed, holding shows it as plain text and releasing hides it again.
        touch(toggle, MotionEvent.ACTION_DOWN);
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        touch(toggle, MotionEvent.ACTION_UP);
        assertEquals(hidden, password.getInputType());
    }

    @Test
    public void forgotPasswordPanelReplacesTheInputs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View panel = login.findViewById(R.id.login_forgotpasswordcontainer);
        int[] inputs = {R.id.login_skypeid, R.id.login_network_password, R.id.login_button};

        // The panel is reopened for each way of closing it: the close icon and the panel's own
        // button must both restore the inputs.
        for (int closeId : new int[]{R.id.login_forgotpassword_close, R.id.login_forgotpassword_button}) {
            tap(login, R.id.login_forgotpassword);
            assertEquals(View.VISIBLE, panel.getVisibility());
            for (int input : inputs) {
                assertEquals(View.GONE, login.findViewById(input).getVisibility());
            }

            tap(login, closeId);
            assertEquals(View.GONE, panel.getVisibility());
            for (int input : inputs) {
                assertEquals(View.VISIBLE, login.findViewById(input).getVisibility());
            }
        }
    }

    private void waitForToast(int textResId) {
        String text = app.getString(textResId);
        TestSupport.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static long loginRequests() {
        // Counts every single-login line in the whole log, so callers compare two counts rather
        // than relying on a value.
        return BackendServer.log().stream().filter(line -> line.contains("/users/singleLogin")).count();
    }

    /** Taps and lets the main looper run, as ButterKnife ignores a second tap until it has. */

    private static void touch(View view, int action) {
        // A single event at (0, 0) with zero down and event times, dispatched through the view so
        // its touch listener receives it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }
}
