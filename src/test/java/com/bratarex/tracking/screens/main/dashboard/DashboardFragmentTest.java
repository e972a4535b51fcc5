/*
 * Robolectric tests cover the dashboard fragment. They check its balance and its calls and
 * transactions tabs with their show-all links, the GSM tracking switch that goes through the terms
 * screen until the phone is verified, and a payer account whose activation hides the switch. setUp
 * makes a fresh app before each test, and tearDown restarts BackendServer because one test stops
 * it. openMain waits until the dashboard has loaded, and tapSwitch and assertService read what a
 * tap started through the Robolectric shadows.
 */
package com.bratarex.tracking.screens.main.dashboard;

import static com.bratarex.tracking.TestSupport.tap;
import static com.bratarex.tracking.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.phoneCallTracking.GSMTrackingService;
import com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms.GsmTrackingTermsActivity;
import com.bratarex.tracking.screens.main.MainActivity;
import com.bratarex.tracking.screens.main.adapter.CallsAdapter;
import com.bratarex.tracking.screens.main.adapter.TransactionsAdapter;
import com.bratarex.tracking.screens.main.calls.CallsFragment;
import com.bratarex.tracking.screens.main.transactions.TransactionsFragment;
import com.bratarex.tracking.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {
    private Minutizer app;
    private SessionManager session;

    /** Leaves the stand-in listening for the tests after this one. */
    @After
    public void tearDown() {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        app = TestSupport.freshApp();
        session = app.getAppComponent().sessionManager();
    }

    /**
     * All four conditions must hold together because the balance, the list rows and the user
     * header arrive separately. Requiring a length above 1 excludes an empty or one-character
     * name.
     */
    private static MainActivity openMain(String balance) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("the dashboard's lists", () -> main.findViewById(R.id.dashboard_balance) != null
                && balance.equals(text(main, R.id.dashboard_balance))
                && ((ListView) main.findViewById(R.id.dashboard_listview)).getCount() > 0
                && text(main, R.id.main_user_name).length() > 1);
        return main;
    }

    private static boolean switchOn(MainActivity main) {
        return ((Switch) main.findViewById(R.id.dashboard_gsmtracking_switch)).isChecked();
    }

    /** Taps the tracking switch; returns the terms screen it opened for a result, or null. */
    private static ShadowActivity.IntentForResult tapSwitch(MainActivity main) {
        // Clearing first makes sure any returned entry came from this tap. An entry whose intent
        // has no component counts as no terms screen and gives null.
        shadowOf(main).clearNextStartedActivities();
        tap(main, R.id.dashboard_switch_container);
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        return next != null && next.intent.getComponent() != null ? next : null;
    }

    private static Intent trackingEnabled() {
        // Result data with the enabled flag set, delivered together with a result code in the
        // tests below.
        return new Intent().putExtra(DashboardFragment.GSM_TRACKING_ENABLED_DATA, true);
    }

    private void assertService(String action) {
        // Reads the last started service, so earlier start and stop intents in the same test don't
        // affect the check.
        Intent service = shadowOf(app).getAllStartedServices().get(shadowOf(app).getAllStartedServices().size() - 1);
        assertEquals(GSMTrackingService.class.getName(), service.getComponent().getClassName());
        assertEquals(action, service.getAction());
    }

    @Test
    public void dashboardShowsBalanceTabsAndShowAll() {
        TestSupport.loginPayee();
        MainActivity main = openMain("$245.50");
        ListView list = main.findViewById(R.id.dashboard_listview);
        assertTrue(list.getAdapter() instanceof CallsAdapter);
        assertEquals(View.VISIBLE, list.getVisibility());
        View firstCall = list.getAdapter().getView(0, null, list);
        assertEquals("mike.k", ((TextView) firstCall.findViewById(R.id.callitem_username)).getText().toString());

        tap(main, R.id.dashboard_transactionsbutton);
        assertTrue(list.getAdapter() instanceof TransactionsAdapter);
        assertEquals(10, list.getCount());
        tap(main, R.id.dashboard_showall);
        TestSupport.waitFor("the transactions list", () ->
                main.getSupportFragmentManager().findFragmentByTag(TransactionsFragment.TAG) != null);

        main.onBackPressed();
        TestSupport.waitFor("the dashboard again", () -> main.findViewById(R.id.dashboard_callsbutton) != null);
        tap(main, R.id.dashboard_callsbutton);
        ListView calls = main.findViewById(R.id.dashboard_listview);
        assertTrue(calls.getAdapter() instanceof CallsAdapter);
        tap(main, R.id.dashboard_showall);
        TestSupport.waitFor("the calls list", () ->
                main.getSupportFragmentManager().findFragmentByTag(CallsFragment.TAG) != null);
    }

    @Test
    public void trackingSwitchOpensActivationUntilVerifiedThenStartsAndStopsService() {
        TestSupport.loginPayee();
        MainActivity main = openMain("$245.50");
        assertFalse(switchOn(main));

        ShadowActivity.IntentForResult terms = tapSwitch(main);
        assertEquals(GsmTrackingTermsActivity.class.getName(), terms.intent.getComponent().getClassName());
        // The terms screen must be opened with the first-launch flag set to false. The default of
        // true makes a missing extra fail the check.
        assertFalse(terms.intent.getBooleanExtra(GsmTrackingTermsActivity.FIRST_LAUNCH_SCREEN_KEY, true));
        // A cancelled result leaves both the switch and the stored setting off.
        shadowOf(main).receiveResult(terms.intent, Activity.RESULT_CANCELED, null);
        assertFalse(switchOn(main));
        assertFalse(session.isGsmTrackingEnabled());

        terms = tapSwitch(main);
        // The phone number is set before the result arrives so the drawer can show it afterwards.
        // Result code 3131 with the enabled extra turns tracking on, marks the phone verified,
        // starts the service and opens the overlay permission settings.
        session.setPhoneNumber("+447400123456");
        shadowOf(main).receiveResult(terms.intent, 3131, trackingEnabled());
        assertTrue(switchOn(main));
        assertTrue(session.isGsmTrackingEnabled());
        assertTrue(session.isPhoneVerified());
        assertService("start_service");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals("+447400123456", text(main, R.id.main_drawer_phone_number));

        // Verified now: the switch itself stops and starts tracking.
        assertEquals(null, tapSwitch(main));
        assertFalse(switchOn(main));
        assertFalse(session.isGsmTrackingEnabled());
        assertService("stop_service");
        assertEquals(null, tapSwitch(main));
        assertTrue(switchOn(main));
        assertTrue(session.isGsmTrackingEnabled());
        assertService("start_service");

        // Offline, the switch shows off and takes no taps.
        BackendServer.stop();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("the offline state", () -> offline.findViewById(R.id.dashboard_switch_container) != null
                && !offline.findViewById(R.id.dashboard_switch_container).isClickable());
        assertFalse(switchOn(offline));
        assertTrue(session.isGsmTrackingEnabled());
    }

    @Test
    public void payerActivationHidesTheSwitch() {
        // Logs in as a payer through the login screen instead of using the payee helper.
        TestSupport.waitForStart(TestSupport.typeLogin("paul.member", "paul-secret"));
        MainActivity main = openMain("$60.00");
        assertEquals(View.VISIBLE, main.findViewById(R.id.dashboard_switch_group).getVisibility());
        ShadowActivity.IntentForResult terms = tapSwitch(main);
        // Services are cleared before the result, so a null peekNextStartedService shows that a
        // payer's activation starts no service.
        shadowOf(app).clearStartedServices();
        shadowOf(main).receiveResult(terms.intent, 3131, trackingEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.dashboard_switch_group).getVisibility());
        assertTrue(session.isPhoneVerified());
        assertEquals(null, shadowOf(app).peekNextStartedService());

        // A new main screen also hides the group, so the hidden state outlasts the activity that
        // received the result.
        MainActivity again = openMain("$60.00");
        assertEquals(View.GONE, again.findViewById(R.id.dashboard_switch_group).getVisibility());
    }
}
