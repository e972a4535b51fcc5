/*
 * A service that onStartCommand switches on and off: the start action goes foreground, registers a
 * GSMCallReceiver for phone-state broadcasts and logs into the tracking service, and the stop
 * action undoes both and stops the service. An incoming call moves through the IGSMCallEvents
 * callbacks from ringing to started to ended. Ringing resets the call fields and opens
 * IncomingCallDialog, then checks connectivity and asks the server about the caller. Started opens
 * LiveCallDialog for an identified caller and sends a tick every minute. Ended stops the ticks,
 * closes the dialogs and either stores a missed call or ends the call on the server.
 */
package com.bratarex.tracking.phoneCallTracking;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.MetadataLoader;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.bratarex.tracking.R;
import com.bratarex.tracking.api.model.CallItem;
import com.bratarex.tracking.api.model.PhoneCallDetails;
import com.bratarex.tracking.api.response.BaseResponse;
import com.bratarex.tracking.api.response.ServiceCheckUserResponse;
import com.bratarex.tracking.api.response.ServiceEndCallResponse;
import com.bratarex.tracking.api.response.ServiceLoginResponse;
import com.bratarex.tracking.api.response.ServiceStartCallResponse;
import com.bratarex.tracking.api.response.ServiceTickResponse;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.database.model.MissedCall;
import com.bratarex.tracking.utils.InternetUtils;
import com.bratarex.tracking.utils.PermissionUtils;
import com.bratarex.tracking.utils.SessionManager;

import java.io.InputStream;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Foreground service that watches the phone state while call tracking is on. It identifies
 * incoming callers with the tracking service, shows the overlay dialogs, charges an answered call
 * by minute ticks and stores unanswered calls as missed calls.
 */
public class GSMTrackingService extends Service implements IGSMCallEvents {

    private static final String TAG = "GSMTrackingService";

    /**
     * onStartCommand compares the intent's action with these. Any other action, or none, changes
     * nothing.
     */
    private static final String ACTION_START_SERVICE = "start_service";
    private static final String ACTION_STOP_SERVICE = "stop_service";

    /**
     * The same channel id is used to create the channel on O and later and to build the
     * notification.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "gsm_tracking";
    private static final int NOTIFICATION_ID = 1;

    /**
     * One minute, that is 60000 ms, between charge ticks.
     */
    private static final long TICK_INTERVAL_MSEC = TimeUnit.MINUTES.toMillis(1);

    /**
     * These stay null until onCreate runs the component's inject, so nothing may use them before
     * onCreate.
     */
    @Inject
    GSMTrackingApiClient apiClient;
    @Inject
    SessionManager sessionManager;
    @Inject
    CallsDataProvider callsDataProvider;
    @Inject
    TransactionsDataProvider transactionsDataProvider;
    @Inject
    UserDataProvider userDataProvider;
    @Inject
    MinutizerDatabase database;

    /**
     * Null while tracking is stopped, so a repeated start does not register a second receiver.
     */
    private GSMCallReceiver gsmCallReceiver;
    /**
     * Built once in onCreate and reused for every country lookup.
     */
    private PhoneNumberUtil phoneNumberUtil;

    /**
     * At most one dialog of each kind is kept. closeDialogs cancels the visible ones and drops
     * both references.
     */
    private IncomingCallDialog incomingCallDialog;
    private LiveCallDialog liveCallDialog;

    /**
     * State of the current incoming call: the time it rang, whether the tracking service knows the
     * caller as a member, and whether the call was answered.
     */
    private long ringingTime;
    private boolean isCallerIdentified;
    private boolean isIncomingCallStarted;

    /**
     * A Handler made without a Looper uses the looper of the thread that builds the service, so
     * tickRunnable and the dialog updates it causes run on that thread.
     */
    private final Handler tickHandler = new Handler();
    /**
     * Each run reposts itself, so ticks repeat every minute until removeCallbacks. Because the
     * first post is delayed by a minute too, tick n is sent about n minutes after the call
     * started.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            sendTick();
            tickHandler.postDelayed(this, TICK_INTERVAL_MSEC);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come first, because startTracking and the call callbacks read the
        // injected fields.
        DaggerGSMTrackingServiceComponent.builder()
                .appComponent(Minutizer.get(this).getAppComponent())
                .build()
                .inject(this);

        // The loader reads the libphonenumber metadata files as resources next to PhoneNumberUtil.
        phoneNumberUtil = PhoneNumberUtil.createInstance(new MetadataLoader() {
            @Override
            public InputStream loadMetadata(String metadataFileName) {
                return PhoneNumberUtil.class.getResourceAsStream(metadataFileName);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as having no action, so nothing starts or stops.
        String action = intent != null ? intent.getAction() : null;
        Log.d(TAG, "action=" + action);
        if (ACTION_START_SERVICE.equals(action)) {
            // Started through startForegroundService on O+, so it has to go foreground at once.
            startForeground(NOTIFICATION_ID, createNotification());
            startTracking();
        } else if (ACTION_STOP_SERVICE.equals(action)) {
            stopTracking();
            stopForeground(true);
            stopSelf();
        }
        // If the system kills the service, it is not recreated until someone starts it again.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is controlled only through start intents.
        return null;
    }

    private Notification createNotification() {
        // Notification channels exist only from API 26, and creating a channel that already exists
        // with the same values does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .build();
    }

    private void startTracking() {
        if (gsmCallReceiver != null) {
            return;
        }
        gsmCallReceiver = new GSMCallReceiver(this);
        // Registered at runtime, so the receiver only gets broadcasts while tracking is on.
        registerReceiver(gsmCallReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));

        // The outcome of the login is only logged, and tracking runs either way.
        apiClient.sendLoginRequest(new GSMTrackingApiClient.ApiCallListener<ServiceLoginResponse>() {
            @Override
            public void onSuccess(ServiceLoginResponse response) {
                Log.d(TAG, "Logged in to the tracking service");
            }

            @Override
            public void onError(Exception exception) {
                Log.d(TAG, "Tracking service login error:" + exception.getMessage());
            }
        });
    }

    private void stopTracking() {
        if (gsmCallReceiver == null) {
            return;
        }
        // Unregister before clearing the field, so a later start can register a fresh receiver.
        unregisterReceiver(gsmCallReceiver);
        gsmCallReceiver = null;

        apiClient.sendLogoutRequest(new GSMTrackingApiClient.ApiCallListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                Log.d(TAG, "Logged out of the tracking service");
            }

            @Override
            public void onError(Exception exception) {
                Log.d(TAG, "Tracking service logout error:" + exception.getMessage());
            }
        });
    }

    /**
     * Outgoing calls are only logged; they are neither charged nor stored.
     */
    @Override
    public void onOutgoingCallStarted(String phoneNumber, Date start) {
        Log.d(TAG, "Outgoing call started: " + phoneNumber + " at " + start);
    }

    @Override
    public void onOutgoingCallEnded(String phoneNumber, Date start, Date end) {
        Log.d(TAG, "Outgoing call ended: " + phoneNumber + " at " + end);
    }

    @Override
    public void onIncomingCallRinging(final String phoneNumber) {
        Log.d(TAG, "Incoming call ringing: " + phoneNumber);
        // Kept as the timestamp of a possible missed call.
        ringingTime = System.currentTimeMillis();
        // Reset so flags from an earlier call never carry over to this one.
        isCallerIdentified = false;
        isIncomingCallStarted = false;

        closeDialogs();
        incomingCallDialog = new IncomingCallDialog(this);
        incomingCallDialog.setDomainName(sessionManager.getDomainName());
        incomingCallDialog.setPhoneNumber(phoneNumber);

        // The final local keeps the async result tied to this call's dialog, even if a later ring
        // replaces incomingCallDialog.
        final IncomingCallDialog dialog = incomingCallDialog;
        // The connectivity check runs on an io thread, and its result is handled on the main
        // thread where the dialog lives.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return InternetUtils.isConnectedToInternet();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnectedToInternet) {
                        if (isConnectedToInternet) {
                            dialog.showProgress();
                            checkUser(dialog, phoneNumber);
                        } else {
                            dialog.showNoInternetConnection();
                        }
                    }
                });
    }

    private void checkUser(final IncomingCallDialog dialog, final String phoneNumber) {
        // The lookup runs before the request, and whether a contact was found is sent as its last
        // argument.
        final String contactName = getContactName(phoneNumber);
        apiClient.sendCheckUserRequest(new GSMTrackingApiClient.ApiCallListener<ServiceCheckUserResponse>() {
            @Override
            public void onSuccess(ServiceCheckUserResponse response) {
                // "success" means the caller is a member with funds; "ignore" and "check" do not.
                isCallerIdentified = "success".equals(response.getState());
                dialog.hideProgress();
                // The stored contact name is shown when there is one; otherwise the raw number is
                // shown.
                dialog.setUserName(contactName != null ? contactName : phoneNumber);
                dialog.setUserCountry(getCountryName(phoneNumber));
                dialog.setMemberVisible(isCallerIdentified);
            }

            @Override
            public void onError(Exception exception) {
                Log.d(TAG, "Check user error:" + (exception != null ? exception.getMessage() : ""));
                // isCallerIdentified stays false from ringing, so a failed check leaves the call
                // uncharged.
                dialog.hideProgress();
                dialog.setUserName(getString(R.string.unable_to_identify));
            }
        }, phoneNumber, contactName != null);
    }

    /**
     * @return the name stored for the number in the phone's contacts, or null when there is none or
     * the contacts may not be read
     */
    private String getContactName(String phoneNumber) {
        String contactName = null;
        String[] permissions = {Manifest.permission.READ_CONTACTS};
        // An empty number or a missing READ_CONTACTS permission returns null without querying.
        if (!TextUtils.isEmpty(phoneNumber) && PermissionUtils.hasPermissions(this, permissions)) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                // Only the first matching contact's name is used.
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return contactName;
    }

    /**
     * A number without a country code is read as a number of the user's own country.
     */
    private String getCountryName(String phoneNumber) {
        try {
            // Parsing with a null region works only if the user's number has a +country code.
            // Otherwise NumberParseException makes the result "".
            String userRegion = phoneNumberUtil.getRegionCodeForNumber(
                    phoneNumberUtil.parse(sessionManager.getPhoneNumber(), null));
            // For example, if the user's number is a UK one, a caller number without a + is parsed
            // as a UK number.
            Phonenumber.PhoneNumber number = phoneNumberUtil.parse(phoneNumber, userRegion);
            String regionCode = phoneNumberUtil.getRegionCodeForNumber(number);
            if (regionCode == null) {
                // A number outside every region's ranges still has the country of its code.
                regionCode = phoneNumberUtil.getRegionCodeForCountryCode(number.getCountryCode());
            }
            // ZZ is libphonenumber's code for an unknown region, so it gives "". Otherwise the
            // name is in the default locale; for example, "DE" gives "Germany" in English.
            return "ZZ".equals(regionCode) ? "" : new Locale("", regionCode).getDisplayCountry();
        } catch (NumberParseException e) {
            return "";
        }
    }

    @Override
    public void onIncomingCallStarted(String phoneNumber, Date start) {
        Log.d(TAG, "Incoming call started: " + phoneNumber + " at " + start);
        // Set before the identification check, so the end handler knows the call was answered even
        // for callers it does not charge.
        isIncomingCallStarted = true;
        // Only identified callers are charged; the others get no start request and no ticks.
        if (!isCallerIdentified) {
            return;
        }

        apiClient.sendStartCallRequest(new GSMTrackingApiClient.ApiCallListener<ServiceStartCallResponse>() {
            @Override
            public void onSuccess(ServiceStartCallResponse response) {
                PhoneCallDetails callDetails = response.getPhoneCallDetails();
                // The call may have ended before the answer arrived.
                if (callDetails == null || !isIncomingCallStarted) {
                    return;
                }
                // The live dialog replaces the incoming one for the rest of the call.
                closeDialogs();
                liveCallDialog = new LiveCallDialog(GSMTrackingService.this);
                liveCallDialog.setDomainName(sessionManager.getDomainName());
                liveCallDialog.setUserName(callDetails.getRemoteUserName());
                liveCallDialog.setPricePerMin(callDetails.getPricePerMinute());
                liveCallDialog.setCurrentAmount(callDetails.getInitialAmount());
                liveCallDialog.setElapsedMins(callDetails.getDuration());
                // Cleared again in onIncomingCallEnded once the call ends.
                sessionManager.setCallAlreadyStarted(true);

                // Removing first makes sure only one tick chain runs, even if a start answer
                // arrives twice.
                tickHandler.removeCallbacks(tickRunnable);
                tickHandler.postDelayed(tickRunnable, TICK_INTERVAL_MSEC);
            }

            @Override
            public void onError(Exception exception) {
                Log.d(TAG, "Start call error:" + (exception != null ? exception.getMessage() : ""));
            }
        });
    }

    private void sendTick() {
        apiClient.sendTickRequest(new GSMTrackingApiClient.ApiCallListener<ServiceTickResponse>() {
            @Override
            public void onSuccess(ServiceTickResponse response) {
                // A tick answer that comes after the live dialog closed is dropped.
                if (liveCallDialog != null && liveCallDialog.isVisible()) {
                    liveCallDialog.setCurrentAmount(response.getCurrentAmount());
                    // The server's tick count is shown as the elapsed minutes.
                    liveCallDialog.setElapsedMins(response.getTickNumber());
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d(TAG, "Tick error:" + (exception != null ? exception.getMessage() : ""));
            }
        });
    }

    @Override
    public void onIncomingCallEnded(String phoneNumber, Date start, Date end) {
        Log.d(TAG, "Incoming call ended: " + phoneNumber + " at " + end);
        // Ticks stop before anything else, so no tick is sent after the call ended.
        tickHandler.removeCallbacks(tickRunnable);
        closeDialogs();

        // A call that rang but was never answered is stored as missed, whoever the caller was,
        // with the time it first rang.
        if (!isIncomingCallStarted) {
            saveMissedCall(phoneNumber, ringingTime);
        } else if (isCallerIdentified) {
            sessionManager.setCallAlreadyStarted(false);
            apiClient.sendEndCallRequest(new GSMTrackingApiClient.ApiCallListener<ServiceEndCallResponse>() {
                @Override
                public void onSuccess(ServiceEndCallResponse response) {
                    Log.d(TAG, "Call ended on the tracking service");
                    // Reloads on success and on error alike, so the balance is fetched afresh in
                    // both cases.
                    reloadData();
                }

                @Override
                public void onError(Exception exception) {
                    Log.d(TAG, "End call error:" + (exception != null ? exception.getMessage() : ""));
                    reloadData();
                }
            });
        }
        // Reset here as well as on ringing, so a late start answer sees the call as over.
        isCallerIdentified = false;
        isIncomingCallStarted = false;
    }

    /**
     * Drops the cached user, calls and transactions, so the new balance and call are loaded the
     * next time they are shown; the user is requested again at once.
     */
    private void reloadData() {
        callsDataProvider.clearCache();
        transactionsDataProvider.clearCache();
        userDataProvider.clearCache();
        // Requests the user right away, so the new balance is fetched now.
        userDataProvider.getUser();
    }

    private void saveMissedCall(String phoneNumber, long timestamp) {
        // The caller's number goes into userName, and the row is stored under the logged-in user's
        // id with the MISSED type code.
        final MissedCall missedCall = new MissedCall(sessionManager.getUserId(), phoneNumber,
                timestamp, CallItem.Type.MISSED.getTypeCode());
        // Room refuses queries on the main thread.
        Observable.fromCallable(new Callable<MissedCall>() {
            @Override
            public MissedCall call() throws Exception {
                database.missedCallModel().insertMissedCall(missedCall);
                return missedCall;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MissedCall>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "Missed call not saved:" + e.getMessage());
                    }

                    @Override
                    public void onNext(MissedCall savedMissedCall) {
                        Log.d(TAG, "Missed call saved");
                        // The calls list merges stored missed calls when it loads afresh.
                        callsDataProvider.clearCache();
                    }
                });
    }

    private void closeDialogs() {
        // Only visible dialogs are cancelled, but both references are always dropped, so later
        // checks see no dialog.
        if (incomingCallDialog != null && incomingCallDialog.isVisible()) {
            incomingCallDialog.cancel();
        }
        incomingCallDialog = null;
        if (liveCallDialog != null && liveCallDialog.isVisible()) {
            liveCallDialog.cancel();
        }
        liveCallDialog = null;
    }
}
