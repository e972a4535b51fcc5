// A stand-in for the OneSignal SDK (push notifications), which no registry serves here.
package com.onesignal;

/**
 * A received push as handed to {@link NotificationExtenderService#onNotificationProcessing}.
 */
public class OSNotificationReceivedResult {

    public OSNotificationPayload payload;
}
