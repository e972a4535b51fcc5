package com.bratarex.tracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.screens.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Shared steps of the tests: a fresh backend stand-in, waiting for the app's background work, and
 * logging in through the login screen as a user would.
 */
public final class TestSupport {
    public static final String PAYEE = "anna.model";
    public static final String PAYEE_PASSWORD = "anna-secret";
    public static final String PAYER_PHONE = "+447700900123";

    private TestSupport() {
    }

    /** Starts the stand-in from its seed and gives the device an id, as a phone has. */
    public static Minutizer freshApp() {
        BackendServer.reset();
        BackendServer.start();
        Minutizer app = (Minutizer) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-1");
        return app;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the activity has started another one, and returns its intent. */
    public static Intent waitForStart(Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor("an activity start", () -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    /** Taps a view, then lets the main looper run what the tap posted. */
    public static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The drawable resource the image shows. */
    public static int imageRes(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Logs in on the login screen, as a user types and taps; returns the screen. */
    public static LoginActivity typeLogin(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_skypeid)).setText(userName);
        ((EditText) login.findViewById(R.id.login_network_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Logs the payee in and waits until the app goes on to the loading screen. */
    public static void loginPayee() {
        LoginActivity login = typeLogin(PAYEE, PAYEE_PASSWORD);
        waitForStart(login);
    }

    public static String lastLogLine(String start) {
        List<String> log = BackendServer.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith(start)) {
                return log.get(i);
            }
        }
        return null;
    }
}
