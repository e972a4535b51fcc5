/*
 * Feeds phone-state intents straight into GSMCallReceiver.onReceive and records each
 * IGSMCallEvents callback as a string in events. It checks four things: repeated ringing or
 * off-hook broadcasts yield one event each, off-hook straight from idle is an outgoing call, an
 * unanswered call's start is its own ring, and a second such call within the repeat threshold is
 * dropped. Each section first waits out the threshold, so events from an earlier section or test
 * cannot suppress the new ones.
 */
package com.bratarex.tracking.phoneCallTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GSMCallReceiverTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Start date passed to the last onIncomingCallEnded, compared with the time just before that
     * call rang.
     */
    private Date endedCallStart;
    private final GSMCallReceiver receiver = new GSMCallReceiver(new IGSMCallEvents() {
        @Override
        public void onOutgoingCallStarted(String phoneNumber, Date start) {
            events.add("outgoing started");
        }

        @Override
        public void onOutgoingCallEnded(String phoneNumber, Date start, Date end) {
            // The suffix appears only when a start date is passed, so the expected list shows that
            // the outgoing end carries its start.
            events.add("outgoing ended" + (start != null ? " after start" : ""));
        }

        @Override
        public void onIncomingCallRinging(String phoneNumber) {
            events.add("ringing " + phoneNumber);
        }

        @Override
        public void onIncomingCallStarted(String phoneNumber, Date start) {
            events.add("answered " + phoneNumber);
        }

        @Override
        public void onIncomingCallEnded(String phoneNumber, Date start, Date end) {
            events.add("ended " + phoneNumber);
            endedCallStart = start;
        }
    });

    @Test
    public void phoneStatesBecomeCallEventsAndRepeatsWithinTheThresholdAreDropped() throws Exception {
        GSMTrackingServiceTest.waitOutRepeatThreshold();
        // An answered incoming call, with the repeated broadcasts a phone sends.
        receive(TelephonyManager.EXTRA_STATE_RINGING, "+441");
        receive(TelephonyManager.EXTRA_STATE_RINGING, "+441");
        receive(TelephonyManager.EXTRA_STATE_OFFHOOK, "+441");
        receive(TelephonyManager.EXTRA_STATE_OFFHOOK, "+441");
        receive(TelephonyManager.EXTRA_STATE_IDLE, "+441");
        // Off-hook straight from idle is an outgoing call.
        receive(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        receive(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Two RINGING broadcasts give one ringing event and two OFFHOOK give one answered event;
        // IDLE ends the call. The null-number OFFHOOK from idle then starts an outgoing call,
        // which the next IDLE ends.
        assertEquals(Arrays.asList("ringing +441", "answered +441", "ended +441",
                "outgoing started", "outgoing ended after start"), events);

        events.clear();
        GSMTrackingServiceTest.waitOutRepeatThreshold();
        // Rung and never answered, it starts at its ring, not at the call before; a second such
        // call within the threshold is dropped.
        Date rung = new Date();
        receive(TelephonyManager.EXTRA_STATE_RINGING, "+442");
        receive(TelephonyManager.EXTRA_STATE_IDLE, "+442");
        // rung is taken before the ring broadcast, so a start not before it was set at this ring
        // and not kept from the answered call.
        assertFalse(endedCallStart.before(rung));
        receive(TelephonyManager.EXTRA_STATE_RINGING, "+443");
        receive(TelephonyManager.EXTRA_STATE_IDLE, "+443");
        // No events for +443: its ring and end come within the threshold after those of +442.
        assertEquals(Arrays.asList("ringing +442", "ended +442"), events);
    }

    /**
     * onReceive is called directly, so no broadcast registration or looper is involved; the action
     * matches the service test's.
     */
    private void receive(String state, String number) {
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(GSMTrackingServiceTest.PHONE_STATE)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }
}
