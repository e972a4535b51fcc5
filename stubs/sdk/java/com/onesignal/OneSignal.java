// A stand-in for the OneSignal SDK (push notifications), which no registry serves here.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Keeps the app's context once initialised and logs the tags that would be sent for this device.
 * Pushes reach the app through {@link NotificationExtenderService}.
 */
public class OneSignal {

    private static final String TAG = "OneSignal";

    private static Context appContext;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void sendTags(JSONObject keyValues) {
        if (appContext == null) {
            Log.w(TAG, "sendTags called before init, dropped: " + keyValues);
            return;
        }
        Log.d(TAG, "tags for " + appContext.getPackageName() + ": " + keyValues);
    }

    public static class Builder {

        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public void init() {
            appContext = context.getApplicationContext();
            Log.d(TAG, "initialised for " + appContext.getPackageName());
        }
    }
}
