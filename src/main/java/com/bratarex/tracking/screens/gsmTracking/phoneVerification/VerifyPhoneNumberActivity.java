/*
 * Lets the user pick a country and enter a local phone number, validates it with libphonenumber
 * and asks the API to send a verification SMS. onCreate builds the number parser and the country
 * autocomplete, prefilling from the saved session country or else the SIM country. Next validates
 * the input, confirms it in a dialog and calls sendSmsCodeRequest. On success the session is
 * updated; an already verified number is registered through updateService and the activity
 * finishes with a result, otherwise SendSMSCodeActivity opens. selectedCountry is the shared
 * state: a list pick or prefill sets it and any typing in the country field clears it.
 */
package com.bratarex.tracking.screens.gsmTracking.phoneVerification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.MetadataLoader;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.response.BaseResponse;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseActivity;
import com.bratarex.tracking.screens.gsmTracking.smsCodeSending.SendSMSCodeActivity;
import com.bratarex.tracking.utils.SessionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyPhoneNumberActivity extends BaseActivity {

    /**
     * TAG is also the name getActivityName returns and the prefix of every remote message.
     */
    private static final String TAG = "VerifyPhoneActivity";

    @BindView(R.id.verifyphone_countrycode)
    TextView countryPhoneCodeTw;

    @BindView(R.id.verifyphone_countryautocomplete)
    AutoCompleteTextView countryAutoComplete;

    @BindView(R.id.verifyphone_phonenumber)
    EditText phoneNumberEt;

    @BindView(R.id.verifyphone_progress)
    ProgressBar progressBar;

    @Inject
    MinutizerAppApiService apiService;

    @Inject
    SessionManager sessionManager;

    private PhoneNumberUtil phoneNumberUtil;

    /**
     * Null until a country is picked or prefilled and reset to null whenever the country text
     * changes; onNextButtonPressed will not continue while it is null.
     */
    private Country selectedCountry;

    /**
     * The SMS or registration request in flight, if any; onDestroy unsubscribes it.
     */
    private Subscription requestSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);

        // The loader reads metadata files as class-path resources beside PhoneNumberUtil; the
        // parser has to exist before isPhoneNumberValid runs.
        phoneNumberUtil = PhoneNumberUtil.createInstance(new MetadataLoader() {
            @Override
            public InputStream loadMetadata(String metadataFileName) {
                return PhoneNumberUtil.class.getResourceAsStream(metadataFileName);
            }
        });

        // setupSpinner reads sessionManager, so it relies on the injected fields already being set
        // at this point.
        setupSpinner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseScreenName(R.string.firebase_tracking_verify_ph_screen);
    }

    @Override
    protected void onDestroy() {
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Fills the autocomplete from the raw country list and chooses a starting country: first the
     * one saved in the session by name, else the one matching the SIM country, else none. When one
     * is found, its name and "+dial code" are shown and the saved local number goes into the
     * number field.
     */
    private void setupSpinner() {
        final List<Country> countryList = getCountryList();

        final ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<Country>(
                this, android.R.layout.simple_spinner_dropdown_item, countryList);
        countryAutoComplete.setAdapter(arrayAdapter);
        countryAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is taken from the adapter view instead of countryList, because
                // autocomplete filtering makes the position refer to the filtered list.
                selectedCountry = (Country) adapterView.getItemAtPosition(position);
                // For example, a dial_code of "44" is shown as "+44".
                countryPhoneCodeTw.setText("+"+selectedCountry.getPhoneCode());
                phoneNumberEt.requestFocus();
            }
        });
        int selectedCountryIndex = getCountryIndexFromList(sessionManager.getCountryName(), countryList);
        if(selectedCountryIndex < 0){
            // Both lookups return -1 when nothing matches; then nothing is prefilled and the user
            // must pick a country.
            selectedCountryIndex = getUserCountryFromSimCard(countryList);
        }
        if(selectedCountryIndex >= 0){
            selectedCountry = countryList.get(selectedCountryIndex);
            // This prefill runs before the TextWatcher is added below, so setting the text here
            // does not immediately clear selectedCountry.
            countryAutoComplete.setText(selectedCountry.getCountryName());
            countryPhoneCodeTw.setText("+"+selectedCountry.getPhoneCode());
            phoneNumberEt.setText(sessionManager.getLocalPhoneNumber());
            phoneNumberEt.requestFocus();
        }
        // Any edit to the country text drops the current selection, so text that no longer matches
        // a chosen country cannot be submitted with that country's code.
        countryAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                selectedCountry = null;
                countryPhoneCodeTw.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Returns the index of the first country whose code equals the SIM country ISO ignoring case,
     * so "gb" matches "GB"; returns -1 when the SIM reports null or nothing matches.
     */
    private int getUserCountryFromSimCard(List<Country> countryList){
        final TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String userCountry = telephonyManager.getSimCountryIso();
        if(userCountry != null){
            for (int i = 0; i < countryList.size(); i++) {
                if(countryList.get(i).getCountryCode().equalsIgnoreCase(userCountry)){
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Linear search by name ignoring case. It returns -1 for a null name or list or when nothing
     * matches, and the first index when names repeat.
     */
    private int getCountryIndexFromList(String countryName, List<Country> countryList){
        if(countryName == null || countryList == null){
            return -1;
        }

        for (int i = 0; i < countryList.size(); i++) {
            if(countryList.get(i).getCountryName().equalsIgnoreCase(countryName)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Parses the raw countries resource, which must be a JSON object holding a "countries" array
     * whose entries use Country's serialized keys. A parse failure is not caught here and
     * propagates out of onCreate.
     */
    private List<Country> getCountryList(){
        final InputStream inputStream = getResources().openRawResource(R.raw.countries);

        final Reader reader = new BufferedReader(new InputStreamReader(inputStream));
        final Gson gson = new Gson();
        Type collectionType = new TypeToken<List<Country>>(){}.getType();

        final JsonObject jsonObject = new JsonParser().parse(reader).getAsJsonObject();
        final JsonArray jsonArray = jsonObject.getAsJsonArray("countries");

        final List<Country> countryList = gson.fromJson(jsonArray, collectionType);

        // The streams are closed only after parsing; a failure to close is printed and the parsed
        // list is still returned.
        try {
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return countryList;
    }

    @Override
    protected String getActivityName() {
        return TAG;
    }

    @Override
    protected void injectDependencies() {
        // Builds the component around the application's AppComponent and fills this activity's
        // @Inject fields.
        DaggerVerifyPhoneNumberComponent
                .builder()
                .appComponent(Minutizer.get(this).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is logged after the superclass has handled the back press.
        sendFbEventActivationCancelled();
    }

    @OnClick(R.id.verifyphone_close)
    public void onCloseButtonPressed(){
        sendFbEventActivationCancelled();
        finish();
    }

    @OnClick(R.id.verifyphone_next)
    public void onNextButtonPressed(){
        final String phoneNumberStr = phoneNumberEt.getText().toString();
        // The checks run in order: a country must be chosen, then the number must be valid for
        // that country's region code, and only then is the confirm dialog shown.
        if(selectedCountry == null){
            Toast.makeText(this, R.string.warning_type_country, Toast.LENGTH_SHORT).show();
        } else if(!isPhoneNumberValid(selectedCountry.getCountryCode(), phoneNumberStr)){
            Toast.makeText(this, R.string.warning_invalid_phone_number, Toast.LENGTH_SHORT).show();
        } else {
            // The local number is the national significant number, without a trunk zero or
            // spaces, so "07700 900123" becomes "7700900123".
            final String localNumberStr = getNationalNumber(selectedCountry.getCountryCode(), phoneNumberStr);
            // The dialog shows the number as "+", the dial code, a space and the local number, for
            // example "+44 7700900123". OK sends the request and Edit only refocuses the number
            // field.
            AlertDialog.Builder builder = new AlertDialog.Builder(VerifyPhoneNumberActivity.this)
                    .setMessage(getString(R.string.we_verify_number)+"\n+"+
                            selectedCountry.getPhoneCode()+" "+localNumberStr + "\n\n"+
                            getString(R.string.is_phone_ok))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // localNumberStr was read when Next was pressed, so edits made while
                            // the dialog is open are not sent.
                            sendSmsCodeRequest(selectedCountry, localNumberStr);
                        }
                    }).setNegativeButton(R.string.edit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            phoneNumberEt.requestFocus();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Parses the input as a national number for the given region code and asks libphonenumber
     * whether it is valid. Any string it cannot parse counts as invalid.
     */
    private boolean isPhoneNumberValid(String countryCode, String phoneNumber){
        boolean valid = false;
        try {
            final Phonenumber.PhoneNumber parsedNumber = phoneNumberUtil.parse(phoneNumber, countryCode);
            if(phoneNumberUtil.isValidNumber(parsedNumber)){
                valid = true;
            }
        } catch (NumberParseException e){
        }

        return valid;
    }

    private String getNationalNumber(String countryCode, String phoneNumber){
        try {
            return phoneNumberUtil.getNationalSignificantNumber(phoneNumberUtil.parse(phoneNumber, countryCode));
        } catch (NumberParseException e){
            return phoneNumber;
        }
    }

    /**
     * Requests the verification SMS on an IO thread and handles the reply on the main thread. The
     * full number is "+", the dial code and the local digits, so "44" and "7700900123" give
     * "+447700900123". The request also sends those parts separately, with the access token and
     * the app identifiers taken from string resources.
     */
    private void sendSmsCodeRequest(final Country selectedCountry, final String phoneNumberStr){
        showProgress(progressBar);

        String appId = getString(R.string.app_id);
        String appKey = getString(R.string.app_key);
        String serviceType = getString(R.string.app_service_type);

        final String fullPhoneNumber = "+"+selectedCountry.getPhoneCode() + phoneNumberStr;

        requestSubscription = apiService.sendVerificationSms(
                fullPhoneNumber,
                selectedCountry.getCountryCode(),
                phoneNumberStr,
                selectedCountry.getPhoneCode(),
                sessionManager.getAccessToken(),
                appId,
                appKey,
                serviceType
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the progress bar is hidden, a generic network
                        // message is shown, and the error is logged locally and sent remotely.
                        hideProgress(progressBar);
                        Toast.makeText(VerifyPhoneNumberActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Phone verification error:"+e.getMessage());
                        Minutizer.get(VerifyPhoneNumberActivity.this).sendRemoteMessage(TAG+": Phone verification error:"+e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                            // Every reply hides the progress bar first, whatever it contains.
                            hideProgress(progressBar);
                            if(baseResponse == null){
                                Toast.makeText(VerifyPhoneNumberActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                            } else if(!baseResponse.isSuccessful()){
                                // An unsuccessful reply shows the server's own error message to
                                // the user.
                                Toast.makeText(VerifyPhoneNumberActivity.this, baseResponse.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
                                Log.d(TAG, "Phone verification error:"+baseResponse.getError().getErrorMessage());
                                Minutizer.get(VerifyPhoneNumberActivity.this).sendRemoteMessage(TAG+": Phone verification error:"+baseResponse.getError().getErrorMessage());
                            } else {

                                // The session stores the number only after a successful reply;
                                // setupSpinner uses these values to prefill the same country and
                                // local number next time.
                                sessionManager.setPhoneNumber(fullPhoneNumber);
                                sessionManager.setLocalPhoneNumber(phoneNumberStr);
                                sessionManager.setCountryName(selectedCountry.getCountryName());

                                // A state of "verified", compared ignoring case, means no SMS code
                                // is needed; any other state, or null, leads to the SMS code
                                // screen.
                                if(baseResponse.getState() != null && baseResponse.getState().equalsIgnoreCase("verified")){
                                    //if phone number is already verified then register phone number to api service
                                    Log.d(TAG, "Phone is already verified");
                                    sendFbEventActivationSuccessful();
                                    Toast.makeText(VerifyPhoneNumberActivity.this, R.string.number_already_verified, Toast.LENGTH_SHORT).show();
                                    sendRegisterPhoneNumberRequest(selectedCountry, phoneNumberStr);

                                } else { //goto send sms activity
                                    Log.d(TAG, "Phone is verified successfully");
                                    Minutizer.get(VerifyPhoneNumberActivity.this).sendRemoteMessage(TAG+": Phone is verified successfully");
                                    Toast.makeText(VerifyPhoneNumberActivity.this, R.string.sms_code_request_sent, Toast.LENGTH_SHORT).show();
                                    gotoSendSMSCodeActivity(selectedCountry, phoneNumberStr);
                                }
                            }
                    }
                });
    }

    /**
     * Registers the number for the service type through updateService and shows the progress bar
     * again for this second request. Only a successful reply finishes the activity with a result;
     * any error leaves the user on this screen.
     */
    private void sendRegisterPhoneNumberRequest(Country selectedCountry, String phoneNumberStr){
        showProgress(progressBar);
        String appId = getString(R.string.app_id);
        String appKey = getString(R.string.app_key);
        String serviceType = getString(R.string.app_service_type);

        requestSubscription = apiService.updateService(
                serviceType,
                selectedCountry.getCountryCode(),
                phoneNumberStr,
                selectedCountry.getPhoneCode(),
                sessionManager.getAccessToken(),
                appId,
                appKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress(progressBar);
                        Toast.makeText(VerifyPhoneNumberActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        hideProgress(progressBar);
                        if(baseResponse == null){
                            Toast.makeText(VerifyPhoneNumberActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                        } else if(!baseResponse.isSuccessful()){
                            Toast.makeText(VerifyPhoneNumberActivity.this, baseResponse.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            finishActivityWithSuccess();
                        }
                    }
                });
    }

    /**
     * Logs the cancel event with an "at" value naming this screen; both back and close call it.
     */
    private void sendFbEventActivationCancelled(){
        final Bundle params = new Bundle();
        params.putString("at", getString(R.string.firebase_tracking_verify_ph_screen));
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_activation_cancel), params);
    }

    private void sendFbEventActivationSuccessful(){
        final Bundle params = new Bundle();
        params.putString("at", getString(R.string.firebase_tracking_verify_ph_screen));
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_activation_success), params);
    }

    /**
     * Returns result code 3131 with gsm_tracking_enabled set to true to the caller, then closes.
     */
    private void finishActivityWithSuccess(){
        Intent intent = new Intent();
        intent.putExtra("gsm_tracking_enabled", true);
        setResult(3131, intent);
        finish();
    }

    private void gotoSendSMSCodeActivity(Country country, String phoneNumber){
        Intent intent = new Intent(this, SendSMSCodeActivity.class);
        intent.putExtra("country_key", country);
        intent.putExtra("phone_number_key", phoneNumber);
        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to SendSMSCodeActivity,
        // so its result reaches whoever started this screen; that is why this activity can finish
        // right away.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
