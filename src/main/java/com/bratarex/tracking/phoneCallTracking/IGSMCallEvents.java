/*
 * Callbacks for call lifecycle events; each carries the phone number and, where known, the start
 * and end times of the call.
 */
package com.bratarex.tracking.phoneCallTracking;

import java.util.Date;

public interface IGSMCallEvents {
    void onOutgoingCallStarted(String phoneNumber, Date start);
    void onOutgoingCallEnded(String phoneNumber, Date start, Date end);
    void onIncomingCallRinging(String phoneNumber);
    void onIncomingCallStarted(String phoneNumber, Date start);
    void onIncomingCallEnded(String phoneNumber, Date start, Date end);
}
