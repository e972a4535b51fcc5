package com.bratarex.tracking.receiver;

import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.database.model.Notification;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Stores every received push as a notification of the current user, so the notifications screen
 * lists it. The push itself is still shown by OneSignal.
 */
public class NotificationReceiverService extends NotificationExtenderService {

    private static final String TAG = "NotificationReceiver";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        AppComponent appComponent = Minutizer.get(this).getAppComponent();
        final MinutizerDatabase database = appComponent.minutizerDatabase();
        final Notification notification = new Notification(receivedResult.payload.body,
                appComponent.sessionManager().getUserId(), System.currentTimeMillis());

        // Room refuses queries on the main thread.
        Observable.fromCallable(new Callable<Notification>() {
            @Override
            public Notification call() throws Exception {
                database.notificationModel().insertNotification(notification);
                return notification;
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Notification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "Notification not saved:" + e.getMessage());
                    }

                    @Override
                    public void onNext(Notification savedNotification) {
                        Log.d(TAG, "Notification saved");
                    }
                });

        // false lets OneSignal show the notification as usual.
        return false;
    }
}
