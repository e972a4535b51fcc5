/*
 * Stand-in for the app's backend, which can't be had here: the tracking service API at
 * https://plugin.calltracker.example/v1/ as MinutizerServiceApiService and GSMTrackingApiClient
 * use it. login finds the account by its registered phone and password and agrees a key with the
 * client (ECDH on P-256 with the client's pk, SHA-256 of the secret as the AES-256 key);
 * methods.json takes "token.deviceId.ciphertext" and answers with ciphertext under that key
 * (AES/CBC/PKCS5Padding, URL-safe Base64 of the 16-byte IV and the ciphertext). Calls are charged by the
 * minute from the caller's balance to the payee's and recorded when they end.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Request;

final class TrackingApi {
    private static final int IV_LENGTH = 16;
    private static final String CIPHER = "AES/CBC/PKCS5Padding";

    private final Data data;
    private final Map<String, Session> sessions = new HashMap<>();

    TrackingApi(Data data) {
        this.data = data;
    }

    private static final class Session {
        final Data.Account payee;
        final SecretKeySpec key;
        final Map<String, LiveCall> calls = new HashMap<>();

        Session(Data.Account payee, SecretKeySpec key) {
            this.payee = payee;
            this.key = key;
        }
    }

    private static final class LiveCall {
        final Data.Account payer;
        final long start = System.currentTimeMillis();
        int minutes;
        double amount;

        LiveCall(Data.Account payer) {
            this.payer = payer;
        }
    }

    Reply handle(Request request) throws GeneralSecurityException {
        if (request.path.equals("/v1/login")) {
            return login(request);
        }
        if (!request.path.equals("/v1/methods.json") || !request.method.equals("POST")) {
            return Reply.status(404, "Not found");
        }
        String body = request.body.trim();
        int firstDot = body.indexOf('.');
        int lastDot = body.lastIndexOf('.');
        Session session = firstDot < 0 ? null : sessions.get(body.substring(0, firstDot));
        if (session == null || lastDot == firstDot) {
            return Reply.status(401, "Not logged in");
        }
        JsonObject params;
        try {
            params = Data.GSON.fromJson(decrypt(session.key, body.substring(lastDot + 1)), JsonObject.class);
        } catch (GeneralSecurityException | RuntimeException e) {
            params = null;
        }
        if (params == null) {
            return Reply.status(400, "Unreadable request");
        }
        JsonObject answer = method(body.substring(0, firstDot), session, params);
        return Reply.text(encrypt(session.key, answer.toString()));
    }

    private Reply login(Request request) throws GeneralSecurityException {
        Data.Account account = data.accountByPhone(request.param("username"));
        if (account == null || !account.password.equals(request.param("password"))) {
            return Reply.json(BackendServer.error(401, "Wrong phone number or password"));
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair keyPair = generator.generateKeyPair();
        SecretKeySpec key;
        try {
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(
                    new X509EncodedKeySpec(Base64.getUrlDecoder().decode(request.param("pk")))), true);
            key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret()), "AES");
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return Reply.json(BackendServer.error(400, "Invalid public key"));
        }
        String token = Data.newToken();
        sessions.put(token, new Session(account, key));
        JsonObject json = BackendServer.state("success");
        json.addProperty("user", token);
        json.addProperty("pk", Base64.getUrlEncoder().withoutPadding().encodeToString(keyPair.getPublic().getEncoded()));
        json.addProperty("requestId", request.param("requestId"));
        json.addProperty("verified", account.verifiedPhones.contains(account.phone) ? 1 : 0);
        return Reply.json(json);
    }

    private JsonObject method(String token, Session session, JsonObject params) {
        String remotePhone = string(params, "remoteUsername");
        String callId = string(params, "callId");
        double rate = session.payee.rate;
        switch (string(params, "method")) {
            case "ping":
                return BackendServer.state("success");
            case "checkUser":
                return BackendServer.state(payerWithFunds(remotePhone, rate) != null ? "success" : "ignore");
            case "startCall": {
                Data.Account payer = payerWithFunds(remotePhone, rate);
                if (payer == null) {
                    return BackendServer.error(402, "The caller cannot pay for this call");
                }
                session.calls.put(callId, new LiveCall(payer));
                JsonObject details = new JsonObject();
                details.addProperty("amount", 0);
                details.addProperty("pricePerMinute", rate);
                details.addProperty("remoteUsername", payer.username);
                details.addProperty("duration", "0");
                JsonObject json = BackendServer.state("success");
                json.add("callDetails", details);
                return json;
            }
            case "tick": {
                LiveCall call = session.calls.get(callId);
                if (call == null) {
                    return BackendServer.error(404, "No such call");
                }
                if (call.payer.amount < rate) {
                    return BackendServer.error(402, "The caller has run out of funds");
                }
                call.payer.amount = Data.money(call.payer.amount - rate);
                session.payee.amount = Data.money(session.payee.amount + rate);
                call.minutes++;
                call.amount = Data.money(call.amount + rate);
                JsonObject json = BackendServer.state("success");
                json.addProperty("ticked", String.valueOf(call.minutes));
                json.addProperty("amount", call.amount);
                return json;
            }
            case "endCall": {
                LiveCall call = session.calls.remove(callId);
                if (call == null) {
                    return BackendServer.error(404, "No such call");
                }
                data.addCall(call.payer, session.payee, call.amount, call.minutes, call.start);
                return BackendServer.state("success");
            }
            case "logOut":
                sessions.remove(token);
                return BackendServer.state("success");
            default:
                return BackendServer.error(400, "Unknown method");
        }
    }

    /** The payer account with this phone, when it can pay for at least a minute. */
    private Data.Account payerWithFunds(String phone, double rate) {
        Data.Account account = data.accountByPhone(phone);
        return account != null && account.isPayer() && account.amount >= rate ? account : null;
    }

    private static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String encrypt(SecretKeySpec key, String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        Data.RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] message = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, message, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, message, IV_LENGTH, sealed.length);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(message);
    }

    private static String decrypt(SecretKeySpec key, String text) throws GeneralSecurityException {
        byte[] message = Base64.getUrlDecoder().decode(text);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(message, 0, IV_LENGTH));
        return new String(cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
