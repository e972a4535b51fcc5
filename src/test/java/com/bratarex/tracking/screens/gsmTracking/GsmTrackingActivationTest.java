/*
 * Drives the tracking activation screens for a logged-in payee under Robolectric, against a
 * backend server whose log records each SMS it sends. Each test starts a fresh app, logs the payee
 * in and remembers the log size, so lastPin only reads SMS lines written during that test. Screens
 * are opened directly from intents. The helpers check the hand-over between them: a screen starts
 * the next one with FLAG_ACTIVITY_FORWARD_RESULT and finishes, so the last screen's result reaches
 * whoever started the chain. A test that replaces the computation scheduler relies on tearDown to
 * reset the RxJava hooks.
 */
package com.bratarex.tracking.screens.gsmTracking;

import static com.bratarex.tracking.TestSupport.tap;
import static com.bratarex.tracking.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.screens.gsmTracking.congratulations.CongratulationsActivity;
import com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms.GsmTrackingTermsActivity;
import com.bratarex.tracking.screens.gsmTracking.phoneVerification.Country;
import com.bratarex.tracking.screens.gsmTracking.phoneVerification.VerifyPhoneNumberActivity;
import com.bratarex.tracking.screens.gsmTracking.smsCodeSending.SendSMSCodeActivity;
import com.bratarex.tracking.utils.SessionManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import stubs.backend.BackendServer;

/** Tracking activation as a new payee goes through it: terms, phone number, SMS pin, congratulations. */
@RunWith(RobolectricTestRunner.class)
public class GsmTrackingActivationTest {
    /**
     * Country as JSON, turned into a Country by Gson in the SMS-code test to build the extra that
     * screen needs.
     */
    private static final String UK = "{\"code\":\"GB\",\"name\":\"United Kingdom\",\"dial_code\":\"44\"}";
    /** libphonenumber's own example of a UK mobile; the app rejects the 07700 900xxx drama range. */
    private static final String NUMBER = "7400123456";
    /**
     * The four runtime permissions the terms screen asks for; tests either grant all of them or
     * feed back a result with one denied.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_NOTIFICATION_POLICY};

    private Minutizer app;
    private SessionManager session;
    /**
     * Index into the backend log at the start of this test; lastPin scans only from here.
     */
    private int logStart;

    @Before
    public void setUp() {
        // Read before anything else in setUp, so lines left by earlier tests fall before this
        // index.
        logStart = BackendServer.log().size();
        app = TestSupport.freshApp();
        TestSupport.loginPayee();
        session = app.getAppComponent().sessionManager();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so the returned screen is
        // live and its views are laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent intentFor(Class<?> type) {
        return new Intent(app, type);
    }

    /** Taps as a user does; idling lets ButterKnife's debounce take the next tap. */

    /** Asserts the screen moved on to the given one, passing its result target on, and closed. */
    private static Intent assertForwardsTo(Activity from, Class<?> to) {
        // Waits through TestSupport for the intent the screen started. The forward-result flag
        // lets the final screen's result go back to the original caller instead of this screen.
        Intent next = TestSupport.waitForStart(from);
        assertEquals(to.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(from.isFinishing());
        return next;
    }

    private static void assertReturnsTrackingEnabled(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // 3131 is also the request code the loading screen uses to start the terms screen; here it
        // is expected as the result code.
        assertEquals(3131, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("gsm_tracking_enabled", false));
        assertTrue(activity.isFinishing());
    }

    /** Types into the country field and picks the single match from the drop-down. */
    private static void pickCountry(Activity activity, String typed) {
        AutoCompleteTextView country = activity.findViewById(R.id.verifyphone_countryautocomplete);
        // Focus lets filtering open the drop-down on its own; showDropDown below covers the case
        // where it did not open.
        country.requestFocus();
        country.setText(typed);
        // Filtering runs asynchronously, so the test polls until exactly one suggestion is left;
        // for "United K" that is the United Kingdom only.
        TestSupport.waitFor("the country list to filter", () -> country.getAdapter().getCount() == 1);
        if (!country.isPopupShowing()) {
            country.showDropDown();
        }
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicking the first row is how a tap on the suggestion reaches the field's item listener,
        // which fills in the country and its dial code; idling runs what that click posted.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeNumberAndConfirm(VerifyPhoneNumberActivity verify, String number) {
        ((EditText) verify.findViewById(R.id.verifyphone_phonenumber)).setText(number);
        tap(verify, R.id.verifyphone_next);
        // Next with a valid number opens a confirmation dialog, and only its positive button sends
        // the request.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pin of the newest SMS the stand-in sent to the number during this test, or null. */
    private String lastPin() {
        List<String> log = BackendServer.log();
        String pin = null;
        // Every line from this test is checked and the last match wins, so after a resend the
        // newer pin is returned.
        for (String line : log.subList(logStart, log.size())) {
            if (line.startsWith("SMS to +44" + NUMBER + ": pin ")) {
                // The pin is the last four characters: a line ending in "pin 1234" gives "1234".
                pin = line.substring(line.length() - 4);
            }
        }
        return pin;
    }

    @Test
    public void firstLaunchTermsSureAsksPermissionsThenOpensPhoneVerification() {
        GsmTrackingTermsActivity terms = open(GsmTrackingTermsActivity.class,
                intentFor(GsmTrackingTermsActivity.class).putExtra("first_screen_key", true));
        assertEquals(View.VISIBLE, terms.findViewById(R.id.gsmtrackingterms_firstscreencontainer).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.gsmtrackingterms_agreebutton).getVisibility());
        assertEquals(app.getString(R.string.charge_incoming_phone), text(terms, R.id.gsmtrackingterms_slogan));
        // Opening the first-launch screen clears the session flag, so a later load goes straight
        // to the main screen.
        assertFalse(session.shouldShowFirstGsmTracking());

        tap(terms, R.id.gsmtrackingterms_sure);
        ShadowActivity.PermissionsRequest asked = shadowOf(terms).getLastRequestedPermission();
        // All four permissions are asked for in a single request.
        assertEquals(4, asked.requestedPermissions.length);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Robolectric shows no permission dialog, so the answer is given by calling the callback
        // with the request's own code and names.
        terms.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        // Notification-policy access is opened next; coming back from it goes on.
        Intent policy = shadowOf(terms).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, policy.getAction());
        // The settings screen comes back cancelled, and the flow still moves on.
        shadowOf(terms).receiveResult(policy, Activity.RESULT_CANCELED, null);
        assertForwardsTo(terms, VerifyPhoneNumberActivity.class);
    }

    @Test
    public void termsLinksCancelsAndAgreeFromDashboard() {
        Intent fromDashboard = intentFor(GsmTrackingTermsActivity.class).putExtra("first_screen_key", false);
        GsmTrackingTermsActivity terms = open(GsmTrackingTermsActivity.class, fromDashboard);
        assertEquals(View.GONE, terms.findViewById(R.id.gsmtrackingterms_firstscreencontainer).getVisibility());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.gsmtrackingterms_agreebutton).getVisibility());
        // Opened from the dashboard, the screen leaves the first-launch flag set.
        assertTrue(session.shouldShowFirstGsmTracking());

        tap(terms, R.id.gsmtrackingterms_termsofservice);
        // Each link opens ACTION_VIEW on the matching URL from the session's app links;
        // nextStarted gives null when nothing was started.
        Intent link = TestSupport.nextStarted(terms);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(session.getAppLinks().getTermsOfServiceUrl(), link.getDataString());
        tap(terms, R.id.gsmtrackingterms_privacypolicy);
        assertEquals(session.getAppLinks().getPrivacyPolicyUrl(), TestSupport.nextStarted(terms).getDataString());

        // With everything granted, agreeing goes straight on.
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        tap(terms, R.id.gsmtrackingterms_agreebutton);
        assertForwardsTo(terms, VerifyPhoneNumberActivity.class);

        Intent firstLaunch = intentFor(GsmTrackingTermsActivity.class).putExtra("first_screen_key", true);
        // A new first-launch screen for each button: both "not now" and close finish it with
        // nothing started.
        for (int cancel : new int[]{R.id.gsmtrackingterms_notnow, R.id.gsmtrackingterms_close}) {
            GsmTrackingTermsActivity screen = open(GsmTrackingTermsActivity.class, firstLaunch);
            tap(screen, cancel);
            assertTrue(screen.isFinishing());
            assertEquals(null, TestSupport.nextStarted(screen));
        }
        // One denied permission cancels activation.
        GsmTrackingTermsActivity denied = open(GsmTrackingTermsActivity.class, firstLaunch);
        // The result is fed back without a prior request; the one denial in second place is enough
        // to finish the screen with nothing started.
        denied.onRequestPermissionsResult(1113, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(denied.isFinishing());
        assertEquals(null, TestSupport.nextStarted(denied));
    }

    @Test
    public void phoneNumberSendsSmsAndOpensCodeScreen() {
        VerifyPhoneNumberActivity verify = open(VerifyPhoneNumberActivity.class, intentFor(VerifyPhoneNumberActivity.class));
        pickCountry(verify, "United K");
        assertEquals("United Kingdom", text(verify, R.id.verifyphone_countryautocomplete));
        assertEquals("+44", text(verify, R.id.verifyphone_countrycode));
        // Typed as at home, with the trunk zero and a space that the full number leaves out.
        typeNumberAndConfirm(verify, "0" + NUMBER.substring(0, 4) + " " + NUMBER.substring(4));

        Intent next = assertForwardsTo(verify, SendSMSCodeActivity.class);
        assertEquals(NUMBER, next.getStringExtra(SendSMSCodeActivity.PHONE_NUMBER_KEY));
        assertEquals("GB", ((Country) next.getSerializableExtra(SendSMSCodeActivity.COUNTRY_KEY)).getCountryCode());
        // A pin in the log shows that an SMS went to +44 followed by the number.
        assertNotNull(lastPin());
        assertEquals(app.getString(R.string.sms_code_request_sent), ShadowToast.getTextOfLatestToast());
        assertEquals("+44" + NUMBER, session.getPhoneNumber());
        assertEquals("United Kingdom", session.getCountryName());
    }

    @Test
    public void phoneNumberChecksCountryAndNumber() {
        VerifyPhoneNumberActivity verify = open(VerifyPhoneNumberActivity.class, intentFor(VerifyPhoneNumberActivity.class));
        // With no country chosen, Next warns about the country first.
        tap(verify, R.id.verifyphone_next);
        assertEquals(app.getString(R.string.warning_type_country), ShadowToast.getTextOfLatestToast());

        pickCountry(verify, "United K");
        ((EditText) verify.findViewById(R.id.verifyphone_phonenumber)).setText("12345");
        tap(verify, R.id.verifyphone_next);
        assertEquals(app.getString(R.string.warning_invalid_phone_number), ShadowToast.getTextOfLatestToast());

        // Editing the chosen country drops it.
        ((EditText) verify.findViewById(R.id.verifyphone_countryautocomplete)).setText("United Kingdo");
        // Removing one letter is enough to clear the dial code.
        assertEquals("", text(verify, R.id.verifyphone_countrycode));
        ((EditText) verify.findViewById(R.id.verifyphone_phonenumber)).setText(NUMBER);
        tap(verify, R.id.verifyphone_next);
        assertEquals(app.getString(R.string.warning_type_country), ShadowToast.getTextOfLatestToast());

        // The SIM's country is taken when the session has none; the session's wins over it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        VerifyPhoneNumberActivity fromSim = open(VerifyPhoneNumberActivity.class, intentFor(VerifyPhoneNumberActivity.class));
        assertEquals("United States", text(fromSim, R.id.verifyphone_countryautocomplete));
        assertEquals("+1", text(fromSim, R.id.verifyphone_countrycode));
        // Once the session has a country and local number, a new screen fills in both from the
        // session, although the SIM still reports "us".
        session.setCountryName("United Kingdom");
        session.setLocalPhoneNumber(NUMBER);
        VerifyPhoneNumberActivity fromSession = open(VerifyPhoneNumberActivity.class, intentFor(VerifyPhoneNumberActivity.class));
        assertEquals("+44", text(fromSession, R.id.verifyphone_countrycode));
        assertEquals(NUMBER, text(fromSession, R.id.verifyphone_phonenumber));
    }

    @Test
    public void alreadyVerifiedNumberIsRegisteredAndReturnsResult() {
        // The app's own API client verifies the number on the backend before the screen is opened.
        MinutizerAppApiService api = app.getAppComponent().minutizerAppApi();
        String[] appIds = {app.getString(R.string.app_id), app.getString(R.string.app_key), app.getString(R.string.app_service_type)};
        // toBlocking().first() waits for the single response, so the SMS line is in the log before
        // lastPin reads it on the next call.
        api.sendVerificationSms("+44" + NUMBER, "GB", NUMBER, "44", session.getAccessToken(), appIds[0], appIds[1], appIds[2])
                .toBlocking().first();
        assertTrue(api.verifyPin("+44" + NUMBER, lastPin(), session.getAccessToken(), appIds[0], appIds[1], appIds[2])
                .toBlocking().first().isSuccessful());
        VerifyPhoneNumberActivity verify = open(VerifyPhoneNumberActivity.class, intentFor(VerifyPhoneNumberActivity.class));
        pickCountry(verify, "United K");
        // Because the backend already knows the number, confirming returns the result at once and
        // opens no SMS screen.
        typeNumberAndConfirm(verify, NUMBER);
        TestSupport.waitFor("the result", verify::isFinishing);
        assertReturnsTrackingEnabled(verify);
        assertEquals(null, TestSupport.nextStarted(verify));
    }

    @Test
    public void smsCodeResendsAfterCountdownAndRightPinRegistersPhone() {
        TestScheduler clock = new TestScheduler();
        // Installed before the screen opens, so its countdown runs on this clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        Intent intent = intentFor(SendSMSCodeActivity.class)
                .putExtra(SendSMSCodeActivity.COUNTRY_KEY, new Gson().fromJson(UK, Country.class))
                .putExtra(SendSMSCodeActivity.PHONE_NUMBER_KEY, NUMBER);
        SendSMSCodeActivity sms = open(SendSMSCodeActivity.class, intent);
        // The title ends with the dial code, a space and the number.
        assertTrue(text(sms, R.id.sendsmscode_title).endsWith("+44 " + NUMBER));

        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The first second shows 2:00. Tick k shows 121 - k seconds, so tick 120 shows 0:01 and
        // tick 121 ends the countdown.
        assertEquals(app.getString(R.string.resend_sms_in) + " 2:00", text(sms, R.id.sendsmscode_status_text));
        // A tick a second, as the countdown runs on a phone.
        for (int tick = 1; tick < 120; tick++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.resend_sms_in) + " 0:01", text(sms, R.id.sendsmscode_status_text));
        // No SMS goes out while the countdown runs, and opening this screen sends none.
        assertEquals(null, lastPin());
        // The 121st second triggers the resend; the test polls for the toast because the request
        // completes asynchronously.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        TestSupport.waitFor("the resent SMS", () ->
                app.getString(R.string.new_sms_code).equals(ShadowToast.getTextOfLatestToast()));
        String pin = lastPin();
        assertNotNull(pin);

        EditText pinInput = sms.findViewById(R.id.sendsmscode_pin_input);
        // A pin that cannot match: "0000", or "1111" when the real pin is "0000".
        pinInput.setText(pin.equals("0000") ? "1111" : "0000");
        tap(sms, R.id.sendsmscode_next);
        // A wrong pin leaves the screen open and shows this message.
        TestSupport.waitFor("the wrong pin", () -> "Wrong pin code".equals(ShadowToast.getTextOfLatestToast()));
        pinInput.setText(pin);
        tap(sms, R.id.sendsmscode_next);
        TestSupport.waitFor("the registration", sms::isFinishing);
        // The right pin forwards to congratulations, and the session then holds the full
        // international number.
        assertForwardsTo(sms, CongratulationsActivity.class);
        assertEquals(app.getString(R.string.phone_number_registered), ShadowToast.getTextOfLatestToast());
        assertEquals("+44" + NUMBER, session.getPhoneNumber());

        // The same intent is reused; "wrong number" goes back to verification and still forwards
        // the result.
        SendSMSCodeActivity wrongNumber = open(SendSMSCodeActivity.class, intent);
        tap(wrongNumber, R.id.sendsmscode_wrong_number);
        assertForwardsTo(wrongNumber, VerifyPhoneNumberActivity.class);

        // A screen the system destroys, as on rotation, takes its countdown with it.
        ActivityController<SendSMSCodeActivity> rotated = Robolectric.buildActivity(SendSMSCodeActivity.class, intent).setup();
        // A new controller whose countdown must show 2:00 before it is destroyed.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        TestSupport.waitFor("the countdown", () -> text(rotated.get(), R.id.sendsmscode_status_text).endsWith(" 2:00"));
        // After destroy, one more second must leave the text at 2:00, so no tick reaches the
        // destroyed screen.
        rotated.pause().stop().destroy();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(rotated.get(), R.id.sendsmscode_status_text).endsWith(" 2:00"));
    }

    @Test
    public void congratulationsNamesTheNetworkAndReturnsResult() {
        CongratulationsActivity done = open(CongratulationsActivity.class, intentFor(CongratulationsActivity.class));
        // The message includes the same network name the loading screen shows.
        assertTrue(text(done, R.id.congratulations_message).contains("Demo Network"));
        // Next returns the tracking-enabled result straight away.
        tap(done, R.id.congratulations_next);
        assertReturnsTrackingEnabled(done);
    }
}
