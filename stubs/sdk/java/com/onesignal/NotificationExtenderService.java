// A stand-in for the OneSignal SDK (push notifications), which no registry serves here.
package com.onesignal;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Receives a push carried in an Intent (extras {@link #EXTRA_TITLE} and {@link #EXTRA_MESSAGE},
 * sent to the service with {@link #ACTION}) and hands it, on this service's worker thread, to
 * the app's {@link #onNotificationProcessing}. A push the app does not take (false) is shown as
 * a notification.
 */
public abstract class NotificationExtenderService extends IntentService {

    public static final String ACTION = "com.onesignal.NotificationExtender";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";

    private static final String TAG = "OneSignal";
    private static final String CHANNEL_ID = "onesignal";

    private static int notificationId;

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_MESSAGE)) {
            Log.w(TAG, "no push in " + intent);
            return;
        }
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        result.payload.title = intent.getStringExtra(EXTRA_TITLE);
        result.payload.body = intent.getStringExtra(EXTRA_MESSAGE);
        Log.d(TAG, "push received: " + result.payload.body);

        if (!onNotificationProcessing(result)) {
            display(result.payload);
        }
    }

    private void display(OSNotificationPayload payload) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body);
        synchronized (NotificationExtenderService.class) {
            manager.notify(++notificationId, builder.build());
        }
    }
}
