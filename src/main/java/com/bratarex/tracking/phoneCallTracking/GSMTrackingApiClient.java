/*
 * Wraps the tracking service's HTTP API for phone calls. Login is sent with plain parameters and
 * returns an access token and the server's public key; a shared key derived from that key is set
 * on the EncryptionHelper and used by every later request. All other requests take one path:
 * default and method-specific parameters are serialised to JSON, encrypted, and sent with the
 * token and device id, and the reply is decrypted and parsed into the expected response class.
 * Call data is kept between requests: checkUser sets the remote user name, startCall creates the
 * call id, tick and endCall reuse both, and endCall clears them. Results reach the ApiCallListener
 * on the Android main thread.
 */
package com.bratarex.tracking.phoneCallTracking;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerServiceApiService;
import com.bratarex.tracking.api.response.BaseResponse;
import com.bratarex.tracking.api.response.ServiceCheckUserResponse;
import com.bratarex.tracking.api.response.ServiceEndCallResponse;
import com.bratarex.tracking.api.response.ServiceLoginResponse;
import com.bratarex.tracking.api.response.ServiceStartCallResponse;
import com.bratarex.tracking.api.response.ServiceTickResponse;
import com.bratarex.tracking.error.NetworkConnectionException;
import com.bratarex.tracking.utils.EncryptionHelper;
import com.bratarex.tracking.utils.PhoneIdUtils;
import com.bratarex.tracking.utils.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GSMTrackingApiClient {
    @NonNull
    private final EncryptionHelper encryptionHelper;
    @NonNull
    private final MinutizerServiceApiService apiService;
    @NonNull
    private final Context context;
    @NonNull
    private final SessionManager sessionManager;
    /**
     * Token from the last successful login, sent as the "user" parameter and as the first part of
     * every encrypted body.
     */
    private String serviceAccessToken;
    /**
     * Id of the current call; set by sendStartCallRequest and cleared by sendEndCallRequest.
     */
    private String callIdStr;
    /**
     * Normalised caller id from sendCheckUserRequest; empty when there is none.
     */
    private String remoteUserName;

    public GSMTrackingApiClient(Context context, EncryptionHelper encryptionHelper, MinutizerServiceApiService apiService, SessionManager sessionManager) {
        this.encryptionHelper = encryptionHelper;
        this.apiService = apiService;
        this.context = context;
        this.sessionManager = sessionManager;

        // Empty strings rather than null, because string concatenation in prepareRequestBody would
        // otherwise write the text "null" before login.
        serviceAccessToken = "";
        callIdStr = "";
        remoteUserName = "";
    }

    /**
     * Credentials come from SessionManager, with a fresh random request id, the device id and this
     * client's public key. On success the token and shared key are stored before onSuccess, so the
     * listener can send encrypted requests straight away.
     */
    public void sendLoginRequest(final ApiCallListener apiCallListener) {
        String phoneNumber = sessionManager.getPhoneNumber();
        String password = sessionManager.getPassword();
        String serviceType = context.getString(R.string.app_service_type);
        String requestId = encryptionHelper.getRandomString();
        String phoneId = PhoneIdUtils.getPhoneId(context);
        String publicKey = encryptionHelper.getPublicKey();

        // The request runs on the io scheduler and its result is delivered on the main thread;
        // onCompleted does nothing, so the listener hears only through onNext or onError.
        apiService.login(phoneNumber, password, serviceType, requestId, "1.0.21", "1.0.21", phoneId, publicKey)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<ServiceLoginResponse>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                          // Any transport failure is reported as a NetworkConnectionException; the
                          // original Throwable is not passed on.
                          apiCallListener.onError(new NetworkConnectionException());
                      }

                      @Override
                      public void onNext(ServiceLoginResponse serviceLoginResponse) {
                          // A null response goes to onError as a network error, a failed one
                          // with the server's error.
                          if (serviceLoginResponse != null && serviceLoginResponse.isSuccessful()) {
                              serviceAccessToken = serviceLoginResponse.getServiceAccessToken();
                              // The shared key is set here, and every later encrypt and decrypt in
                              // makeEncryptedCall depends on it.
                              String sharedKey = encryptionHelper.generateSharedKey(serviceLoginResponse.getPublicKey());
                              encryptionHelper.setEncryptionKey(sharedKey);
                              apiCallListener.onSuccess(serviceLoginResponse);
                          } else {
                              apiCallListener.onError(serviceLoginResponse != null ? serviceLoginResponse.getError() : new NetworkConnectionException());
                          }
                      }
                  });
    }

    /**
     * Ping carries only the default parameters.
     */
    public void sendPingRequest(final ApiCallListener<BaseResponse> apiCallListener) {
        Map<String, String> params = generateDefaultParamsForMethod("ping");
        makeEncryptedCall(apiCallListener, params, BaseResponse.class);
    }

    public void sendTickRequest(final ApiCallListener<ServiceTickResponse> apiCallListener) {
        Map<String, String> params = generateDefaultParamsForMethod("tick");
        // Both values are empty if no call has been started since the last endCall.
        params.put("remoteUsername", remoteUserName);
        params.put("callId", callIdStr);
        makeEncryptedCall(apiCallListener, params, ServiceTickResponse.class);
    }

    /**
     * The caller id is normalised and stored before sending, so later start, tick and end requests
     * reuse it; inContacts is sent as "1" or "0".
     */
    public void sendCheckUserRequest(final ApiCallListener<ServiceCheckUserResponse> apiCallListener, String callerId, boolean isPhoneNumberStoredInPhoneBook) {
        Map<String, String> params = generateDefaultParamsForMethod("checkUser");

        setRemoteUserName(callerId);
        params.put("remoteUsername", remoteUserName);
        params.put("inContacts", isPhoneNumberStoredInPhoneBook ? "1" : "0");
        makeEncryptedCall(apiCallListener, params, ServiceCheckUserResponse.class);
    }

    /**
     * Puts the front of the user's own number before a shorter caller id that has no '+'. For
     * example, user "+15550001111" (12 chars) and caller "0001111" (7 chars) give a count of 5, so
     * the prefix is "+1555" and the result is "+15550001111". Null leaves the name empty, and an
     * empty id also ends up empty.
     */
    private void setRemoteUserName(String callerId) {
        remoteUserName = "";
        if (callerId != null) {
            if (callerId.length() > 0 && callerId.charAt(0) != '+') {
                String userPhoneNumber = sessionManager.getPhoneNumber();
                int commonCount = userPhoneNumber.length() - callerId.length();
                // If the caller ID is as long as or longer than the user's number, it is used as
                // it is.
                if (commonCount > 0) {
                    String commonPrefix = userPhoneNumber.substring(0, commonCount);
                    remoteUserName = commonPrefix + callerId;
                } else {
                    remoteUserName = callerId;
                }

            }else{
                remoteUserName = callerId;
            }
        }
    }

    public void sendStartCallRequest(final ApiCallListener<ServiceStartCallResponse> apiCallListener) {
        // Each startCall replaces any earlier call id with a new random number from
        // EncryptionHelper.
        callIdStr = Integer.toString(encryptionHelper.generateSixDigitRandomNumber());
        Map<String, String> params = generateDefaultParamsForMethod("startCall");
        params.put("remoteUsername", remoteUserName);
        params.put("callId", callIdStr);
        makeEncryptedCall(apiCallListener, params, ServiceStartCallResponse.class);
    }

    public void sendEndCallRequest(final ApiCallListener<ServiceEndCallResponse> apiCallListener) {
        Map<String, String> params = generateDefaultParamsForMethod("endCall");

        params.put("remoteUsername", remoteUserName);
        params.put("callId", callIdStr);
        makeEncryptedCall(apiCallListener, params, ServiceEndCallResponse.class);
        // The request body was already built from params inside makeEncryptedCall, so clearing the
        // fields right after sending does not change this request.
        remoteUserName = "";
        callIdStr = "";
    }

    public void sendLogoutRequest(final ApiCallListener<BaseResponse> apiCallListener) {
        Map<String, String> params = generateDefaultParamsForMethod("logOut");
        makeEncryptedCall(apiCallListener, params, BaseResponse.class);
    }

    /**
     * Parameters shared by every encrypted request, with a fresh random requestId on each call.
     */
    private Map<String, String> generateDefaultParamsForMethod(final String methodStr) {
        Map<String, String> params = new HashMap<>();
        params.put("user", serviceAccessToken);
        params.put("uid", PhoneIdUtils.getPhoneId(context));
        params.put("service", "phone");
        params.put("method", methodStr);
        params.put("requestId", encryptionHelper.getRandomString());
        params.put("version", "1.0.21");

        return params;
    }

    private <T extends BaseResponse> void makeEncryptedCall(final ApiCallListener apiCallListener, final Map<String, String> params, final Class<T> responseClass) {
        // Send the request
        RequestBody requestBody = prepareRequestBody(params);
        apiService.otherRequests(requestBody)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<ResponseBody>() {
                      @Override
                      public void onCompleted() {
                      }

                      @Override
                      public void onError(Throwable e) {
                          apiCallListener.onError(new NetworkConnectionException());
                      }

                      @Override
                      public void onNext(ResponseBody responseBody) {
                          try {
                              // responseBody.string() reads the whole body; an IOException while
                              // reading is reported as a network error.
                              final BaseResponse response = getResponseFromEncryptedStr(responseBody.string(), responseClass);
                              String state = response.getState() != null ? response.getState() : "";
                              // "success", "ignore" and "check" all count as success; any other
                              // state, including a missing one treated as "", goes to onError with
                              // the response's own error.
                              if (state.equals("success") ||
                                      state.equals("ignore") ||
                                      state.equals("check")) {
                                  apiCallListener.onSuccess(response);
                              } else {
                                  apiCallListener.onError(response.getError());
                              }
                          } catch (IOException e) {
                              apiCallListener.onError(new NetworkConnectionException());
                          }
                      }
                  });
    }

    /**
     * The body is the token, device id and encrypted JSON joined by dots, as "tok.dev.cipher";
     * before login the token part is empty, giving ".dev.cipher". It is created with a null media
     * type.
     */
    private RequestBody prepareRequestBody(final Map<String, String> params) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);
        String encryptedJsonStr = encryptionHelper.encrypt(jsonStr);

        String deviceId = PhoneIdUtils.getPhoneId(context);

        String bodyString = serviceAccessToken + "." + deviceId + "." + encryptedJsonStr;
        return RequestBody.create(null, bodyString);
    }

    /**
     * Decrypts with the current shared key, then Gson maps the JSON onto the requested response
     * class.
     */
    private <T extends BaseResponse> BaseResponse getResponseFromEncryptedStr(String encryptedResponseStr, Class<T> responseClass) {
        String decryptedResponseBodyStr = encryptionHelper.decrypt(encryptedResponseStr);

        Gson gson = new Gson();

        return gson.fromJson(decryptedResponseBodyStr, responseClass);
    }

    /**
     * Receives either the parsed response or an exception, delivered on the main thread.
     */
    public interface ApiCallListener<T extends BaseResponse> {
        void onSuccess(T response);

        void onError(Exception exception);
    }
}
