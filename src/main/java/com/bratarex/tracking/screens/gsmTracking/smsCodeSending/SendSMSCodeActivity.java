/*
 * Screen where the user enters an SMS code for a phone number passed in through the Intent.
 * onCreate builds the number, shows it and starts a one-second ticker that counts down two minutes
 * and then asks the server to resend the code, for up to seven minutes in all. Pressing next
 * verifies the entered code, then registers the number with the service, stores it in
 * SessionManager and moves on to CongratulationsActivity. Close, back, wrong number and success
 * all stop the ticker through the shared CompositeSubscription.
 */
package com.bratarex.tracking.screens.gsmTracking.smsCodeSending;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.response.BaseResponse;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseActivity;
import com.bratarex.tracking.screens.gsmTracking.congratulations.CongratulationsActivity;
import com.bratarex.tracking.screens.gsmTracking.phoneVerification.Country;
import com.bratarex.tracking.screens.gsmTracking.phoneVerification.VerifyPhoneNumberActivity;
import com.bratarex.tracking.utils.SessionManager;
import com.bratarex.tracking.utils.StringUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SendSMSCodeActivity extends BaseActivity {

    /**
     * Intent extra keys a caller uses to pass the Country and the national part of the number.
     */
    public static final String COUNTRY_KEY = "country_key";
    public static final String PHONE_NUMBER_KEY = "phone_number_key";
    private static final String TAG = "SendSMSCodeActivity";
    /**
     * The resend countdown restarts from SMS_CODE_RESEND_PERIOD after each successful send, while
     * MAX_WAITING_TIME_SEC caps the ticker at 420 ticks, after which there are no more status
     * updates or resends.
     */
    private static final int SMS_CODE_RESEND_PERIOD = 2 * 60; //2 min
    private static final int MAX_WAITING_TIME_SEC = 420; //7 min
    /**
     * Holds the ticker, and stopTimer unsubscribes it; the network calls below are not added to
     * it.
     */
    private CompositeSubscription subscription;

    @BindView(R.id.sendsmscode_title)
    TextView titleTw;
    @BindView(R.id.sendsmscode_info_text)
    TextView infoTw;
    @BindView(R.id.sendsmscode_status_text)
    TextView statusTw;
    @BindView(R.id.sendsmscode_pin_input)
    EditText codeInputEt;
    @BindView(R.id.sendsmscode_progressbar)
    ProgressBar progressBar;
    @Inject
    MinutizerAppApiService apiService;
    @Inject
    SessionManager sessionManager;

    private Country country;
    private String fullPhoneNumber;
    private String phoneNumber;
    /**
     * Shared between the ticker, which counts it down, and the resend callback, which resets it;
     * both run on the main thread after observeOn.
     */
    private AtomicInteger currentSeconds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_smscode);

        // A missing phone number becomes an empty string and a missing country becomes a fresh
        // Country, so neither field is null afterwards.
        country = (Country) getIntent().getSerializableExtra(COUNTRY_KEY);
        country = country == null ? new Country() : country;
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER_KEY);
        phoneNumber = phoneNumber == null ? "" : phoneNumber;
        // fullPhoneNumber stays empty unless both parts are present; otherwise it is "+" + code +
        // number, so code "1" and number "5550100" give "+15550100". verifyPin sends this value
        // and SessionManager stores it.
        if (phoneNumber.isEmpty() || country.getPhoneCode().isEmpty()) {
            fullPhoneNumber = "";
        } else {
            fullPhoneNumber = "+" + country.getPhoneCode() + phoneNumber;
        }


        // The displayed form always has a space between code and number, and it is built even when
        // fullPhoneNumber is empty.
        setupTexts("+" + country.getPhoneCode() + " " + phoneNumber);
        startTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseScreenName(R.string.firebase_tracking_smssend_screen);
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    private void setupTexts(String fullPhoneNumber) {
        titleTw.setText(getString(R.string.verify) + " " + fullPhoneNumber);
        infoTw.setText(getString(R.string.waiting_to_detect) + " " + fullPhoneNumber + ".");
    }

    private void startTimer() {
        // A new CompositeSubscription is made on each call, and startTimer runs only from
        // onCreate.
        subscription = new CompositeSubscription();
        currentSeconds = new AtomicInteger(SMS_CODE_RESEND_PERIOD);
        // observeOn delivers each tick on the main thread so the callback can update views, and
        // take ends the stream after 420 ticks, about seven minutes after onCreate.
        subscription.add(Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(MAX_WAITING_TIME_SEC)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // getAndDecrement shows the value before it decrements: ticks 1 to 120
                        // display 120 down to 1, the counter then reads 0, and tick 121 starts the
                        // resend.
                        if (currentSeconds.get() > 0) {
                            statusTw.setText(getString(R.string.resend_sms_in) + " " +
                                    StringUtils.secondsToRemainingTimeStr(currentSeconds.getAndDecrement()));
                        } else {
                            // No new resend starts while progressBar is visible;
                            // sendSmsCodeRequest calls showProgress on this bar before the request
                            // and hideProgress in each callback. If a resend fails the counter
                            // stays 0, so the next tick with the bar hidden sends again.
                            if (progressBar.getVisibility() != View.VISIBLE) {
                                statusTw.setText(R.string.resending_sms_code);
                                sendSmsCodeRequest(country, phoneNumber);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Asks the server to send a new code using the country and number fields; the local
     * fullPhoneNumber here is rebuilt without the emptiness check made in onCreate.
     */
    private void sendSmsCodeRequest(Country selectedCountry, String phoneNumberStr) {
        showProgress(progressBar);
        String appId = getString(R.string.app_id);
        String appKey = getString(R.string.app_key);
        String countryCode = selectedCountry.getCountryCode();
        String phoneCode = selectedCountry.getPhoneCode();
        String fullPhoneNumber = "+" + phoneCode + phoneNumberStr;
        String serviceType = getString(R.string.app_service_type);

        apiService.sendVerificationSms(fullPhoneNumber,
                countryCode,
                phoneNumberStr,
                phoneCode,
                sessionManager.getAccessToken(),
                appId,
                appKey,
                serviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is reported three ways: a toast, the debug log and Minutizer's
                        // sendRemoteMessage.
                        hideProgress(progressBar);
                        Toast.makeText(SendSMSCodeActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Send SMS code error:" + e.getMessage());
                        Minutizer.get(SendSMSCodeActivity.this).sendRemoteMessage(TAG + ": Send SMS code error:"
                                + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        hideProgress(progressBar);
                        if (baseResponse == null) {
                            Toast.makeText(SendSMSCodeActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                        } else {
                            if (!baseResponse.isSuccessful()) {
                                // A response that is not successful shows the server's error
                                // message and leaves the countdown at 0, so the ticker tries
                                // again.
                                Toast.makeText(SendSMSCodeActivity.this, baseResponse.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
                                Log.d(TAG, "Send SMS code error:" + baseResponse.getError().getErrorMessage());
                                Minutizer.get(SendSMSCodeActivity.this).sendRemoteMessage(TAG + ": Send SMS code error:"
                                        + baseResponse.getError().getErrorMessage());
                            } else {
                                Log.d(TAG, "SMS code is sent successfully");
                                Minutizer.get(SendSMSCodeActivity.this).sendRemoteMessage(TAG + ": SMS code is sent successfully");
                                Toast.makeText(SendSMSCodeActivity.this, R.string.new_sms_code, Toast.LENGTH_SHORT).show();
                                // Only a successful send restarts the two-minute countdown, which
                                // puts the next automatic resend 120 ticks later if the 420-tick
                                // limit still allows it.
                                currentSeconds.set(SMS_CODE_RESEND_PERIOD);
                            }
                        }
                    }
                });
    }

    @Override
    protected String getActivityName() {
        return TAG;
    }

    @Override
    protected void injectDependencies() {
        // Builds a new component on every call and fills apiService and sessionManager from the
        // AppComponent that Minutizer.get(this) returns; both must be set before any request
        // method runs.
        DaggerSendSmsCodeComponent.builder()
                .appComponent(Minutizer.get(this).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public void onBackPressed() {
        // Back and close both log the activation-cancelled event and stop the ticker; on back,
        // super.onBackPressed does the finishing.
        super.onBackPressed();
        sendFbEventActivationCancelled();
        stopTimer();
    }

    @OnClick(R.id.sendsmscode_close)
    public void onCloseButtonPressed() {
        stopTimer();
        sendFbEventActivationCancelled();
        finish();
    }

    /**
     * Logs the cancel event with an "at" parameter naming this screen, taking both names from
     * string resources.
     */
    private void sendFbEventActivationCancelled() {
        Bundle bundle = new Bundle();
        bundle.putString("at", getString(R.string.firebase_tracking_smssend_screen));
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_activation_cancel), bundle);
    }

    private void stopTimer() {
        // The null check covers a stop before startTimer has run; unsubscribing a
        // CompositeSubscription twice has no further effect, so several exit paths can call this.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @OnClick(R.id.sendsmscode_wrong_number)
    public void onWrongNumberPressed() {
        stopTimer();
        gotoVerifyPhoneNumberActivity();
    }

    private void gotoVerifyPhoneNumberActivity() {
        Intent intent = new Intent(this, VerifyPhoneNumberActivity.class);
        // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on, so a result set by
        // the next screen reaches whoever started this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.sendsmscode_next)
    public void onNextButtonPressed() {
        sendVerifyPinCodeRequest();
    }

    /**
     * First step of the submit chain: checks the typed code, sent as typed and even if empty,
     * against fullPhoneNumber, and moves on to registering the number only if the check succeeds.
     */
    private void sendVerifyPinCodeRequest() {
        showProgress(progressBar);
        String pinCode = codeInputEt.getText().toString();
        String appId = getString(R.string.app_id);
        String appKey = getString(R.string.app_key);
        String serviceType = getString(R.string.app_service_type);

        apiService.verifyPin(fullPhoneNumber, pinCode, sessionManager.getAccessToken(), appId, appKey, serviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress(progressBar);
                        Toast.makeText(SendSMSCodeActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        hideProgress(progressBar);
                        if (baseResponse == null) {
                            Toast.makeText(SendSMSCodeActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                        } else {
                            if (!baseResponse.isSuccessful()) {
                                Toast.makeText(SendSMSCodeActivity.this, baseResponse.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SendSMSCodeActivity.this, R.string.pin_code_verified, Toast.LENGTH_SHORT).show();
                                // The progress bar was hidden above and is shown again when the
                                // registration request starts.
                                sendRegisterPhoneNumberRequest();
                            }
                        }
                    }
                });
    }

    /**
     * Second step: registers the number with the service, passing the country code, national
     * number and phone code as separate values; on success the combined fullPhoneNumber is saved
     * to SessionManager before the screen is left.
     */
    private void sendRegisterPhoneNumberRequest() {
        showProgress(progressBar);
        String appId = getString(R.string.app_id);
        String appKey = getString(R.string.app_key);
        String serviceType = getString(R.string.app_service_type);

        apiService.updateService(serviceType, country.getCountryCode(), phoneNumber, country.getPhoneCode(),
                sessionManager.getAccessToken(), appId, appKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress(progressBar);
                        Toast.makeText(SendSMSCodeActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        hideProgress(progressBar);
                        if (baseResponse == null) {
                            Toast.makeText(SendSMSCodeActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                        } else {
                            if (!baseResponse.isSuccessful()) {
                                Toast.makeText(SendSMSCodeActivity.this, baseResponse.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SendSMSCodeActivity.this, R.string.phone_number_registered, Toast.LENGTH_SHORT).show();
                                sessionManager.setPhoneNumber(fullPhoneNumber);
                                gotoCongratulationsActivity();
                            }
                        }
                    }
                });
    }

    /**
     * Stops the ticker after starting the next screen and before finish, so this screen fires no
     * more resends.
     */
    private void gotoCongratulationsActivity() {
        Intent intent = new Intent(this, CongratulationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        stopTimer();
        finish();
    }
}
