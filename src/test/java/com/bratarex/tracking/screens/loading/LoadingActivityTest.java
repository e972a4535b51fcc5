/*
 * Checks where LoadingActivity sends the user after login. The first load opens the terms for
 * result 3131; later loads and closed terms go to the main screen. A payee who enables tracking is
 * first asked for the overlay permission (request 2121) and has the GSM tracking service started.
 * Activity results are handed back through ShadowActivity in the order Android uses, and started
 * intents are cleared between steps so each check sees only the start it expects. Each test starts
 * with a fresh app; the payer test logs in by typing credentials instead of
 * TestSupport.loginPayee.
 */
package com.bratarex.tracking.screens.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.api.model.User;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.phoneCallTracking.GSMTrackingService;
import com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms.GsmTrackingTermsActivity;
import com.bratarex.tracking.screens.main.MainActivity;
import com.bratarex.tracking.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * The same extra the activation screens return on success.
     */
    private static final Intent TRACKING_ENABLED = new Intent().putExtra("gsm_tracking_enabled", true);

    private Minutizer app;
    private SessionManager session;

    @Before
    public void setUp() {
        app = TestSupport.freshApp();
        session = app.getAppComponent().sessionManager();
    }

    @Test
    public void firstLoadAfterLoginOpensTheTrackingTerms() {
        TestSupport.loginPayee();
        LoadingActivity loading = load().get();
        // The loading screen shows the network name of the logged-in session.
        assertEquals("Demo Network", ((TextView) loading.findViewById(R.id.loading_domain_name_title)).getText().toString());

        IntentForResult terms = waitForResultStart(loading);
        assertEquals(GsmTrackingTermsActivity.class.getName(), terms.intent.getComponent().getClassName());
        assertTrue(terms.intent.getBooleanExtra("first_screen_key", false));
        assertEquals(3131, terms.requestCode);
        // The loading also stores the user's id and type in the session.
        assertEquals("101", session.getUserId());
        assertEquals(User.Type.PAYEE, session.getUserType());
    }

    @Test
    public void laterLoadsGoToTheMainScreen() {
        TestSupport.loginPayee();
        // With the first-launch flag cleared, the terms are skipped.
        session.setShowFirstLaunchGsmTracking(false);
        assertMainStartedOnce(load().get());
    }

    @Test
    public void payeeWhoEnablesTrackingIsAskedForTheOverlayPermission() {
        TestSupport.loginPayee();
        ActivityController<LoadingActivity> loading = load();
        returnFrom(loading, showTerms(loading), TRACKING_ENABLED);

        // Enabling marks both tracking and phone verification in the session.
        assertTrue(session.isGsmTrackingEnabled());
        assertTrue(session.isPhoneVerified());
        IntentForResult overlay = waitForResultStart(loading.get());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // Overlay settings for this app's own package, started with request 2121.
        assertEquals("package:" + app.getPackageName(), overlay.intent.getDataString());
        assertEquals(2121, overlay.requestCode);
        // Only payees get the service, started with the start_service action; the payer test
        // expects none.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GSMTrackingService.class.getName(), service.getComponent().getClassName());
        assertEquals("start_service", service.getAction());
        // The permission screen stays on top until it answers.
        assertNull(TestSupport.nextStarted(loading.get()));

        // Returning from the overlay screen without a result still leads to the main screen.
        returnFrom(loading, overlay, null);
        assertMainStartedOnce(loading.get());
    }

    @Test
    public void closedTermsGoToTheMainScreen() {
        TestSupport.loginPayee();
        ActivityController<LoadingActivity> loading = load();
        returnFrom(loading, showTerms(loading), null);
        assertFalse(session.isGsmTrackingEnabled());
        assertMainStartedOnce(loading.get());
    }

    @Test
    public void payerWhoEnablesTrackingGoesToTheMainScreen() {
        TestSupport.waitForStart(TestSupport.typeLogin("paul.member", "paul-secret"));
        ActivityController<LoadingActivity> loading = load();
        returnFrom(loading, showTerms(loading), TRACKING_ENABLED);
        assertTrue(session.isGsmTrackingEnabled());
        assertMainStartedOnce(loading.get());
        // A payer who enables tracking gets no service start.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Opens the loading screen; earlier starts (the login's) are dropped. */
    private ActivityController<LoadingActivity> load() {
        shadowOf(app).clearNextStartedActivities();
        return Robolectric.buildActivity(LoadingActivity.class).setup();
    }

    /** Waits for the terms screen and opens it from the loading screen's intent. */
    private static IntentForResult showTerms(ActivityController<LoadingActivity> loading) {
        IntentForResult terms = waitForResultStart(loading.get());
        // Building it runs the terms screen's creation, which clears the first-launch flag as a
        // real visit would.
        Robolectric.buildActivity(GsmTrackingTermsActivity.class, terms.intent).setup();
        return terms;
    }

    /** Waits for the next start for a result and drops it from the started activities. */
    private static IntentForResult waitForResultStart(Activity activity) {
        IntentForResult[] started = new IntentForResult[1];
        // The one-element array lets the lambda keep what it found; polling lasts until the screen
        // has started something for a result.
        TestSupport.waitFor("a start for a result", () -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // Cleared so later nextStarted and waitForStart calls see only starts that come after this
        // one.
        shadowOf(activity).clearNextStartedActivities();
        return started[0];
    }

    /** Comes back to the loading screen as Android does: the result first, then onResume. */
    private static void returnFrom(ActivityController<LoadingActivity> loading, IntentForResult started, Intent result) {
        // The screen is stopped and restarted first, the state in which Android hands back a
        // result.
        loading.pause().stop().restart();
        // A null result stands for a cancelled screen; any other intent comes back as RESULT_OK
        // with its extras.
        shadowOf(loading.get()).receiveResult(started.intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        loading.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertMainStartedOnce(Activity loading) {
        Intent main = TestSupport.waitForStart(loading);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Exactly these two flags, so the main screen replaces the task and back does not return
        // to loading.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(loading.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, nothing more may start, so for example a later onResume must not open the
        // main screen a second time.
        assertNull(TestSupport.nextStarted(loading));
    }
}
