package com.bratarex.tracking.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's stable id, sent with login requests.
 */
public class PhoneIdUtils {

    public static String getPhoneId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
