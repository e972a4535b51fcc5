// A stand-in for the OneSignal SDK (push notifications), which no registry serves here.
package com.onesignal;

/**
 * The content of a received push.
 */
public class OSNotificationPayload {

    public String title;
    public String body;
}
