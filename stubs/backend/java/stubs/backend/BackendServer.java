/*
 * Stand-in for the app's backend, which can't be had here: one HTTPS server on port 443 of the
 * address that the hosts file gives the app's host names (a loopback address), that answers as
 * the account API (apps.calltracker.example, AppApi) and as the tracking service API
 * (plugin.calltracker.example/v1/, TrackingApi), told apart by the Host header. The TLS key
 * comes from the PKCS12 store named by the system property stub.keystore (password "changeit").
 * State starts from seed.json on the class path and lives in memory. What the real service would
 * send elsewhere (SMS) goes to the log, readable through log().
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    static final String APP_HOST = "apps.calltracker.example";
    static final String TRACKING_HOST = "plugin.calltracker.example";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    /** Guards the state; every request is worked out under it. */
    private static final Object LOCK = new Object();
    private static final List<String> LOG = new ArrayList<>();

    private static BackendServer instance;
    private static AppApi appApi;
    private static TrackingApi trackingApi;

    private final HttpsServer server;

    private BackendServer(HttpsServer server) {
        this.server = server;
    }

    /** Starts listening unless already listening; the state of an earlier run is kept. */
    public static synchronized BackendServer start() {
        if (instance != null) {
            return instance;
        }
        synchronized (LOCK) {
            if (appApi == null) {
                reset();
            }
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keyStore.load(in, KEYSTORE_PASSWORD);
            }
            // The first TLS provider installed: under Robolectric that is Conscrypt, whose EC
            // parameters the JDK's own TLS cannot start with.
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEYSTORE_PASSWORD);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(APP_HOST), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.createContext("/", BackendServer::handle);
            server.start();
            instance = new BackendServer(server);
            log("Backend stand-in listening on port 443");
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("Backend stand-in could not start", e);
        }
    }

    /** Stops listening, so the app finds no server; a later start() serves the same state. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
            log("Backend stand-in stopped");
        }
    }

    /** Drops all changes, sessions and pins and starts again from seed.json. */
    public static void reset() {
        synchronized (LOCK) {
            Data data = Data.load();
            appApi = new AppApi(data);
            trackingApi = new TrackingApi(data);
        }
    }

    /** Every line written to the server's log so far, e.g. "SMS to +447700900123: pin 1234". */
    public static List<String> log() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    static void log(String line) {
        synchronized (LOG) {
            LOG.add(line);
        }
        System.out.println("[backend] " + line);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            addParams(params, exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                addParams(params, body);
            }
            Request request = new Request(exchange.getRequestMethod(), host, path, params, body);
            Reply reply;
            synchronized (LOCK) {
                if (host.equals(APP_HOST)) {
                    reply = appApi.handle(request);
                } else if (host.equals(TRACKING_HOST)) {
                    reply = trackingApi.handle(request);
                } else {
                    reply = Reply.status(404, "Unknown host");
                }
            }
            log(request.method + " " + host + path + " -> " + reply.status);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            log("Request failed: " + e);
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void addParams(Map<String, String> params, String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    static final class Request {
        final String method;
        final String host;
        final String path;
        final Map<String, String> params;
        final String body;

        Request(String method, String host, String path, Map<String, String> params, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** {"state": state} */
    static JsonObject state(String state) {
        JsonObject json = new JsonObject();
        json.addProperty("state", state);
        return json;
    }

    /** {"state": "error", "err": {"code": code, "message": message}} */
    static JsonObject error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject json = state("error");
        json.add("err", err);
        return json;
    }
}
