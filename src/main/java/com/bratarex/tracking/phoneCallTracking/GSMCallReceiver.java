/*
 * Turns phone-state broadcasts into call lifecycle events for the IGSMCallEvents listener given at
 * construction. Each broadcast's state string is mapped to a TelephonyManager call state and
 * compared with the state left by the previous broadcast, which is kept in static fields. Idle to
 * ringing marks an incoming call, idle to off-hook marks an outgoing one, and a return to idle
 * ends whichever call is active. Incoming ringing, started and ended events are dropped when the
 * same kind of event repeats within a short window, so duplicate broadcasts report only once.
 */
package com.bratarex.tracking.phoneCallTracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Date;

public class GSMCallReceiver extends BroadcastReceiver {

    public static final String TAG = "GSMCallReceiver";

    private final IGSMCallEvents iGSMCallEvents;

    /**
     * Start of the current call: set when an incoming call rings, moved when it is answered, and
     * set at off-hook for an outgoing call; passed to the started and ended callbacks.
     */
    private Date callStartDate;

    //Static so the call state is kept between receiver instances
    private static int previousState = TelephonyManager.CALL_STATE_IDLE;
    private static int currentState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * These flags are set by the idle-to-ringing and idle-to-off-hook transitions and cleared when
     * the state returns to idle.
     */
    private static boolean isIncomingCall;
    private static boolean isOutGoingCall;

    //repeated broadcasts for the same incoming call event within THRESHOLD_TIME_MSEC are ignored
    private static final long THRESHOLD_TIME_MSEC = 2500;
    /**
     * Each time is updated even when its callback was skipped, so a burst of duplicates stays
     * suppressed while the gaps between them are under the threshold; rings at t, t+1000 and
     * t+3000 ms report only the first, since the gaps are 1000 and 2000.
     */
    private static long lastIncomingEndedTime;
    private static long lastIncomingRingingTime;
    private static long lastIncomingStartedTime;

    public GSMCallReceiver(IGSMCallEvents iGSMCallEvents) {
        this.iGSMCallEvents = iGSMCallEvents;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        long currentEventTimeMsec = System.currentTimeMillis();
        String action = intent.getAction();
        Log.d(TAG, "action=" + action);
        Log.d(TAG, "incoming phone number=" + intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER));
        Log.d(TAG, "state=" + intent.getExtras().getString(TelephonyManager.EXTRA_STATE));

        if(action.equals("android.intent.action.PHONE_STATE")){
            //Caught phone state change
            String phone_state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE); //RINGING, OFFHOOK, IDLE
            String incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            //subscription id of the call, if the broadcast carries one
            long subscriptionId;
            final Object subscriptionObj = intent.getExtras().get("subscription");

            if(subscriptionObj==null){
                subscriptionId = Long.MIN_VALUE;
            }else{
                subscriptionId = Long.valueOf(subscriptionObj.toString());
            }


            // An unrecognised state string leaves currentState at the value from the last
            // broadcast.
            if(phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                currentState = TelephonyManager.CALL_STATE_IDLE;
            }
            else if(phone_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                currentState = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if(phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                currentState = TelephonyManager.CALL_STATE_RINGING;

                // Sent on every ringing broadcast that passes the window, whatever the previous
                // state, so ringing during an off-hook call is reported too.
                if ((currentEventTimeMsec - lastIncomingRingingTime) >= THRESHOLD_TIME_MSEC) {
                    iGSMCallEvents.onIncomingCallRinging(incomingNumber);
                }
                lastIncomingRingingTime = currentEventTimeMsec;

            }



            if( previousState == TelephonyManager.CALL_STATE_IDLE && currentState == TelephonyManager.CALL_STATE_RINGING){
                //Ringing after idle marks an incoming call, which starts at its ring until answered
                isIncomingCall = true;
                callStartDate = new Date();
            }

            // The outgoing start is reported at once, with no duplicate window.
            if(previousState == TelephonyManager.CALL_STATE_IDLE && currentState == TelephonyManager.CALL_STATE_OFFHOOK){
                //Off-hook straight from idle is an outgoing call
                isOutGoingCall = true;
                callStartDate = new Date();
                iGSMCallEvents.onOutgoingCallStarted(incomingNumber, callStartDate);
            }

            // This runs on every off-hook broadcast while isIncomingCall holds, so callStartDate
            // moves to the answer time; the window gates only the callback, not the new date.
            if(isIncomingCall && currentState == TelephonyManager.CALL_STATE_OFFHOOK){
                callStartDate = new Date();
                if ((currentEventTimeMsec - lastIncomingStartedTime) >= THRESHOLD_TIME_MSEC) {
                    iGSMCallEvents.onIncomingCallStarted(incomingNumber, callStartDate);
                }
                lastIncomingStartedTime = currentEventTimeMsec;
            }

            // The flag is cleared on idle, so the next call's transition starts from a clear
            // state.
            if(isOutGoingCall && currentState == TelephonyManager.CALL_STATE_IDLE){
                Date callEndDate = new Date();
                isOutGoingCall = false;
                iGSMCallEvents.onOutgoingCallEnded(incomingNumber, callStartDate, callEndDate);
            }

            // For an incoming call that is rung and never answered, callStartDate is the time it
            // began to ring.
            if(isIncomingCall && currentState == TelephonyManager.CALL_STATE_IDLE){
                Date callEndDate = new Date();
                isIncomingCall = false;
                if ((currentEventTimeMsec - lastIncomingEndedTime) >= THRESHOLD_TIME_MSEC) {
                    iGSMCallEvents.onIncomingCallEnded(incomingNumber, callStartDate, callEndDate);
                }
                lastIncomingEndedTime = currentEventTimeMsec;
            }


            // Saved only after all checks, because every transition above compares against the
            // state from before this broadcast.
            previousState = currentState;
        }
    }
}
