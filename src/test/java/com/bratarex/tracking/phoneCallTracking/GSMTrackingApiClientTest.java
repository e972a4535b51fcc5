/*
 * Tests GSMTrackingApiClient's request parameters and answer handling. The first test gives the
 * client a dynamic-proxy MinutizerServiceApiService. For each request it decrypts the body text
 * after the last '.' with the same EncryptionHelper, records the JSON in sent, and returns the
 * encrypted answer, or throws an IOException when answer is null. The second test uses the client
 * from the application's component, which never reads answer, to check that a wrong password is
 * refused and that ping succeeds only after login. send sets answer, makes one request and polls
 * until the listener reports, so sentParam reads the request just made.
 */
package com.bratarex.tracking.phoneCallTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.api.MinutizerServiceApiService;
import com.bratarex.tracking.api.response.BaseResponse;
import com.bratarex.tracking.api.response.ServiceLoginResponse;
import com.bratarex.tracking.api.response.ServiceStartCallResponse;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.error.ApiException;
import com.bratarex.tracking.error.NetworkConnectionException;
import com.bratarex.tracking.utils.EncryptionHelper;
import com.bratarex.tracking.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class GSMTrackingApiClientTest {
    /**
     * A single Gson instance reused to parse every recorded request.
     */
    private static final Gson GSON = new Gson();
    private final List<JsonObject> sent = new CopyOnWriteArrayList<>();
    /**
     * volatile because the proxy reads it inside Observable.fromCallable, which may run on a
     * thread other than the test's.
     */
    private volatile String answer;

    @Test
    public void remoteNamesAndAnswerStates() {
        Minutizer app = TestSupport.freshApp();
        SessionManager session = new SessionManager(app);
        session.setPhoneNumber("+447700900456");
        EncryptionHelper encryption = new EncryptionHelper();
        GSMTrackingApiClient client = new GSMTrackingApiClient(app, encryption, fakeService(encryption), session);

        // A local number borrows the leading digits of the user's own number.
        send(client, "{\"state\":\"success\"}", l -> client.sendCheckUserRequest(l, "7700900123", false));
        // The user's number +447700900456 has 13 characters and the local one 10, so the missing
        // leading +44 is taken from it.
        assertEquals("+447700900123", sentParam("remoteUsername"));
        // The boolean contact flag is sent as the string 0 or 1.
        assertEquals("0", sentParam("inContacts"));
        // No caller id gives no name, not the caller's before; a number longer than the user's is sent as it is.
        send(client, "{\"state\":\"check\"}", l -> client.sendCheckUserRequest(l, null, false));
        // After a call that carried a name, a null caller id must send an empty name rather than
        // the previous one.
        assertEquals("", sentParam("remoteUsername"));
        send(client, "{\"state\":\"ignore\"}", l -> client.sendCheckUserRequest(l, "+15550100", true));
        assertEquals("+15550100", sentParam("remoteUsername"));
        assertEquals("1", sentParam("inContacts"));
        // At 14 characters, longer than the user's 13, the number is sent unchanged.
        send(client, "{\"state\":\"check\"}", l -> client.sendCheckUserRequest(l, "00447700900123", false));
        assertEquals("00447700900123", sentParam("remoteUsername"));
        assertEquals("checkUser", sentParam("method"));
        send(client, "{\"state\":\"success\"}", l -> client.sendCheckUserRequest(l, "+15550100", true));

        // The call id of startCall goes with its ticks and its end, and is dropped after the end.
        Object started = send(client, "{\"state\":\"success\",\"callDetails\":{\"pricePerMinute\":2.5}}",
                client::sendStartCallRequest);
        assertEquals(2.5f, ((ServiceStartCallResponse) started).getPhoneCallDetails().getPricePerMinute(), 0.001f);
        // startCall creates a six-digit call id that later ticks and the end must repeat.
        String callId = sentParam("callId");
        assertTrue(callId.matches("\\d{6}"));
        send(client, "{\"state\":\"success\"}", client::sendTickRequest);
        assertEquals(callId, sentParam("callId"));
        send(client, "{\"state\":\"success\"}", client::sendEndCallRequest);
        assertEquals(callId, sentParam("callId"));
        // The end request still carries the name from the last checkUser call.
        assertEquals("+15550100", sentParam("remoteUsername"));
        send(client, "{\"state\":\"success\"}", client::sendTickRequest);
        // After the end, both the call id and the remote name are sent empty.
        assertEquals("", sentParam("callId"));
        assertEquals("", sentParam("remoteUsername"));

        // success, ignore and check were answers; an error state hands on the server's error.
        Object error = send(client, "{\"state\":\"error\",\"err\":{\"code\":402,\"message\":\"No funds\"}}",
                client::sendTickRequest);
        assertEquals("No funds", ((ApiException) error).getErrorMessage());
        // An answer with no state calls onError with a null exception, which send records as the
        // marker string.
        assertEquals("no exception", send(client, "{}", client::sendPingRequest));
        // A null answer makes the proxy throw IOException, reported as a
        // NetworkConnectionException.
        assertTrue(send(client, null, client::sendPingRequest) instanceof NetworkConnectionException);
    }

    @Test
    public void loginAgreesAKeyTheServiceReads() {
        Minutizer app = TestSupport.freshApp();
        SessionManager session = app.getAppComponent().sessionManager();
        session.saveSession("", "paul.member", "paul-secret", "0");
        session.setPhoneNumber(TestSupport.PAYER_PHONE);
        GSMTrackingApiClient client = app.getAppComponent().gsmTrackingApiClient();

        // Before any login, ping fails with a network error.
        assertTrue(send(client, null, client::sendPingRequest) instanceof NetworkConnectionException);
        session.saveSession("", "paul.member", "not-his-password", "0");
        // Changing only the stored password is enough for login to be refused with the server's
        // message.
        Object refused = send(client, null, client::sendLoginRequest);
        assertEquals("Wrong phone number or password", ((ApiException) refused).getErrorMessage());
        session.saveSession("", "paul.member", "paul-secret", "0");
        assertTrue(send(client, null, client::sendLoginRequest) instanceof ServiceLoginResponse);
        // After a successful login, the same client's ping gets a success state.
        assertEquals("success", ((BaseResponse) send(client, null, client::sendPingRequest)).getState());
    }

    /** Sends one request with the given answer of the fake service; returns the response or error. */
    private Object send(GSMTrackingApiClient client, String answerJson,
                        Consumer<GSMTrackingApiClient.ApiCallListener> request) {
        answer = answerJson;
        // The one-element array lets the anonymous listener hand back its result for waitFor to
        // poll.
        Object[] result = new Object[1];
        request.accept(new GSMTrackingApiClient.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                result[0] = response;
            }

            @Override
            public void onError(Exception exception) {
                result[0] = exception == null ? "no exception" : exception;
            }
        });
        TestSupport.waitFor("an answer", () -> result[0] != null);
        return result[0];
    }

    private String sentParam(String name) {
        return sent.get(sent.size() - 1).get(name).getAsString();
    }

    /** Reads each encrypted request with the client's key and seals the set answer, or fails. */
    private MinutizerServiceApiService fakeService(EncryptionHelper encryption) {
        return (MinutizerServiceApiService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MinutizerServiceApiService.class}, (proxy, method, args) -> Observable.fromCallable(() -> {
                    Buffer body = new Buffer();
                    ((RequestBody) args[0]).writeTo(body);
                    String text = body.readUtf8();
                    // If the body has no '.', lastIndexOf returns -1 and the whole text is
                    // decrypted.
                    sent.add(GSON.fromJson(encryption.decrypt(text.substring(text.lastIndexOf('.') + 1)), JsonObject.class));
                    if (answer == null) {
                        throw new IOException("no connection");
                    }
                    // A null media type is passed, so only the encrypted text itself matters to
                    // the client.
                    return ResponseBody.create(null, encryption.encrypt(answer));
                }));
    }
}
