/*
 * End-to-end test of GSMTrackingService with the application's component after TestSupport logs in
 * a payee. It first registers the tracking phone by SMS pin, then starts the service. Phone-state
 * broadcasts are sent through the application and delivered by idling the main looper, and the
 * overlay windows are read through Robolectric's window-manager shadow. An answered call from a
 * caller with funds is charged per minute, changes both balances and tops the calls list. An
 * unanswered call from a caller without funds is stored as a missed call and merged into the next
 * calls page. PHONE_STATE and waitOutRepeatThreshold are also used by GSMCallReceiverTest.
 */
package com.bratarex.tracking.phoneCallTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.model.CallInfo;
import com.bratarex.tracking.api.model.CallItem;
import com.bratarex.tracking.api.model.User;
import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.database.model.MissedCall;
import com.bratarex.tracking.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GSMTrackingServiceTest {
    static final String PHONE_STATE = "android.intent.action.PHONE_STATE";
    private static final String PAYEE_PHONE = "+447700900456";
    private static final String BROKE_PAYER_PHONE = "+447700900789";

    @Test
    public void tracksIdentifiesChargesAndStoresMissedCalls() throws Exception {
        Minutizer app = TestSupport.freshApp();
        TestSupport.loginPayee();
        AppComponent graph = app.getAppComponent();
        SessionManager session = graph.sessionManager();
        // Registration sets the phone number and user id in the session, so userId is read only
        // after it.
        registerTrackingPhone(app, graph.minutizerAppApi(), session);
        String userId = session.getUserId();

        Intent start = new Intent(app, GSMTrackingService.class).setAction("start_service");
        GSMTrackingService service = Robolectric.buildService(GSMTrackingService.class, start)
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(PHONE_STATE)));
        // Login with the tracking service is asynchronous, so the test polls the service's log.
        TestSupport.waitFor("tracking login", () -> logged("Logged in to the tracking service"));
        assertNotNull(TestSupport.lastLogLine("GET plugin.calltracker.example/v1/login -> 200"));

        // A member with funds rings, is answered, talks a minute and hangs up.
        waitOutRepeatThreshold();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, TestSupport.PAYER_PHONE);
        // The member view shows only once the check request has answered, so this waits rather
        // than asserting right away.
        TestSupport.waitFor("caller identified", () -> isShown(R.id.incomingcalldialog_member));
        assertEquals(TestSupport.PAYER_PHONE, text(R.id.incomingcalldialog_username));
        assertEquals("United Kingdom", text(R.id.incomingcalldialog_user_country));
        assertEquals("Demo Network", text(R.id.incomingcalldialog_domain_name));

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, TestSupport.PAYER_PHONE);
        TestSupport.waitFor("live call dialog", () -> overlayView(R.id.livecalldialog_price_per_min) != null);
        // Going off-hook replaces the incoming dialog with the live-call dialog.
        assertNull(overlayView(R.id.incomingcalldialog_member));
        assertEquals("$2.50/min", text(R.id.livecalldialog_price_per_min));
        assertEquals("paul.member", text(R.id.livecalldialog_username));
        assertEquals("$0.00", text(R.id.livecalldialog_balance));
        assertTrue(session.getCallAlreadyStarted());

        // Advances the main looper's clock by one minute, so the per-minute tick runs without real
        // waiting.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        // One minute at $2.50 per minute gives $2.50 charged and an elapsed time starting at 01.
        TestSupport.waitFor("a charged minute", () -> "$2.50".equals(text(R.id.livecalldialog_balance))
                && text(R.id.livecalldialog_elapsed_time_min).startsWith("01:"));

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, TestSupport.PAYER_PHONE);
        // IDLE removes the live-call window at once, because phoneState idles the looper before
        // returning.
        assertNull(overlayView(R.id.livecalldialog_balance));
        assertFalse(session.getCallAlreadyStarted());
        User[] user = new User[1];
        graph.userDataProvider().getUserInfo().subscribe(u -> user[0] = u);
        TestSupport.waitFor("new balance", () -> user[0] != null && user[0].getUserBalance() == 248.0);
        // The payer's balance is read through a separate login, so the payee's session is left
        // untouched.
        assertEquals(57.5, balanceOf(app, graph.minutizerAppApi(), "paul.member", "paul-secret"), 0.001);

        CallsDataProvider calls = graph.callsDataProvider();
        List<CallInfo> pages = new CopyOnWriteArrayList<>();
        calls.getCallsData().subscribe(pages::add);
        calls.getCallsData(1, userId);
        TestSupport.waitFor("calls page", () -> pages.size() == 1);
        CallItem newest = pages.get(0).getCallItems().get(0);
        assertEquals("paul.member", newest.getCallGivingUserName());
        assertEquals(2.5, newest.getAmount(), 0.001);
        assertEquals(1, newest.getCallDuration());
        // The charged call is the newest item, and the total of 15 grows to 16 once the missed
        // call is merged.
        assertEquals(15, pages.get(0).getTotalNumberOfCalls());

        // A caller without funds rings and is never answered: a missed call.
        waitOutRepeatThreshold();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, BROKE_PAYER_PHONE);
        TestSupport.waitFor("caller checked", () -> BROKE_PAYER_PHONE.equals(text(R.id.incomingcalldialog_username)));
        // Without funds the caller's number is shown but the member view stays hidden.
        assertFalse(isShown(R.id.incomingcalldialog_member));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, BROKE_PAYER_PHONE);
        assertNull(overlayView(R.id.incomingcalldialog_username));
        TestSupport.waitFor("missed call saved", () -> logged("Missed call saved"));
        // The Room query runs on another thread, because Room rejects queries on the main thread
        // unless allowed.
        List<MissedCall> stored = Executors.newSingleThreadExecutor()
                .submit(() -> graph.minutizerDatabase().missedCallModel().getAllMissedCalls(userId)).get();
        assertEquals(1, stored.size());
        assertEquals(BROKE_PAYER_PHONE, stored.get(0).getUserName());

        calls.getCallsData(1, userId);
        TestSupport.waitFor("merged page", () -> pages.size() == 2);
        CallItem missed = pages.get(1).getCallItems().get(0);
        assertEquals(CallItem.Type.MISSED, missed.getCallType());
        assertEquals(BROKE_PAYER_PHONE, missed.getCallGivingUserName());
        assertEquals(16, pages.get(1).getTotalNumberOfCalls());

        // The stop action goes through onStartCommand, as the system would deliver it.
        service.onStartCommand(new Intent(app, GSMTrackingService.class).setAction("stop_service"), 0, 2);
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(PHONE_STATE)));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        TestSupport.waitFor("tracking logout", () -> logged("Logged out of the tracking service"));
    }

    /** Phone verification by SMS pin and registration of the tracking phone, as the app sends them. */
    private static void registerTrackingPhone(Context app, MinutizerAppApiService api, SessionManager session) {
        String token = session.getAccessToken();
        String appId = app.getString(R.string.app_id);
        String appKey = app.getString(R.string.app_key);
        api.sendVerificationSms(PAYEE_PHONE, "GB", "7700900456", "44", token, appId, appKey, "gsm")
                .toBlocking().first();
        // The pin is whatever follows "pin " in the last logged SMS line for this phone.
        String pin = TestSupport.lastLogLine("SMS to " + PAYEE_PHONE).replaceFirst(".*pin ", "");
        assertTrue(api.verifyPin(PAYEE_PHONE, pin, token, appId, appKey, "gsm").toBlocking().first().isSuccessful());
        assertTrue(api.updateService("gsm", "GB", "7700900456", "44", token, appId, appKey)
                .toBlocking().first().isSuccessful());
        session.setPhoneNumber(PAYEE_PHONE);
        session.setUserId(api.getUserInfo(token, appId, appKey, "gsm", "").toBlocking().first().getUser().getUserId());
    }

    private static double balanceOf(Context app, MinutizerAppApiService api, String name, String password) {
        String appId = app.getString(R.string.app_id);
        String appKey = app.getString(R.string.app_key);
        // A separate device id is used for this login, apart from the app's own session.
        String token = api.login(name, password, "gsm", "test-device-2", appId, appKey).toBlocking().first().getAccessToken();
        return api.getUserInfo(token, appId, appKey, "gsm", "").toBlocking().first().getUser().getUserBalance();
    }

    /** GSMCallReceiver drops a repeat of the same call event within 2.5 s of real time. */
    static void waitOutRepeatThreshold() throws InterruptedException {
        // 2600 ms is 100 ms more than the 2.5 s threshold.
        Thread.sleep(2600);
    }

    private static void phoneState(String state, String number) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PHONE_STATE)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Robolectric delivers the broadcast when the main looper runs, so idling makes the
        // receiver handle it before this returns.
        ShadowLooper.idleMainLooper();
    }

    private static boolean logged(String message) {
        // Matches whole messages only, under the service's log tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GSMTrackingService")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /** A view of an overlay window the app has on screen, or null. */
    static View overlayView(int id) {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // Searches every root view the window manager holds and returns the first view with the
        // id.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static boolean isShown(int id) {
        View view = overlayView(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    static String text(int id) {
        View view = overlayView(id);
        // null when no window has the view, so callers can assert that a dialog has gone.
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
