// A stand-in for the Logentries Android logger (remote logging), which no registry serves here.
package com.logentries.logger;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * Writes each message to the device log under the account token's tag, in place of sending it
 * to the remote log.
 */
public class AndroidLogger {

    private static final String TAG = "Logentries";

    private static AndroidLogger instance;

    private final String token;

    private AndroidLogger(String token) {
        this.token = token;
    }

    public static synchronized AndroidLogger createInstance(Context context, boolean useHttpPost,
                                                            boolean useSsl, boolean isUsingDataHub,
                                                            String dataHubAddr, int dataHubPort,
                                                            String token, boolean logHostName)
            throws IOException {
        instance = new AndroidLogger(token);
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, "[" + token + "] " + message);
    }
}
