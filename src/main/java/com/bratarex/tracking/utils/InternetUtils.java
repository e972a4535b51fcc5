package com.bratarex.tracking.utils;

import com.bratarex.tracking.app.module.NetworkModule;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import okhttp3.HttpUrl;

/**
 * Checks whether the app's own API server can be reached.
 */
public class InternetUtils {
    private static final HttpUrl API_URL = HttpUrl.parse(NetworkModule.ENDPOINT_APP);
    private static final int CONNECT_TIMEOUT_MILLIS = 1500;

    /**
     * Opens a short TCP connection to the API host, so it blocks: call it off the main thread.
     */
    public static boolean isConnectedToInternet() {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(API_URL.host(), API_URL.port()), CONNECT_TIMEOUT_MILLIS);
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
