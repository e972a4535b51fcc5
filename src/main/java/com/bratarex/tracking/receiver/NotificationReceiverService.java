package com.bratarex.tracking.receiver;

import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.database.model.Notification;

/**
 * Stores every received push as a notification of the current user, so the notifications screen
 * lists it. The push itself is still shown by OneSignal.
 */
public class NotificationReceiverService extends NotificationExtenderService {

    private static final String TAG = "NotificationReceiver";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        AppComponent appComponent = Minutizer.get(this).getAppComponent();
        MinutizerDatabase database = appComponent.minutizerDatabase();
        Notification notification = new Notification(receivedResult.payload.body,
                appComponent.sessionManager().getUserId(), System.currentTimeMillis());

        // OneSignal calls this on its worker thread, where Room may be queried.
        database.notificationModel().insertNotification(notification);
        Log.d(TAG, "Notification saved");

        // false lets OneSignal show the notification as usual.
        return false;
    }
}
