package com.bratarex.tracking.utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks whether the app's own API server can be reached.
 */
public class InternetUtils {
    /**
     * The host of the app API's base URL in NetworkModule, where that constant is private.
     */
    private static final String API_HOST = "apps.calltracker.example";
    private static final int API_PORT = 443;
    private static final int CONNECT_TIMEOUT_MILLIS = 1500;

    /**
     * Opens a short TCP connection to the API host, so it blocks: call it off the main thread.
     */
    public static boolean isConnectedToInternet() {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(API_HOST, API_PORT), CONNECT_TIMEOUT_MILLIS);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing to release
            }
        }
    }
}
