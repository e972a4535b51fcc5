package com.bratarex.tracking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The draw-over-other-apps permission that the call dialogs need.
 */
public class OverlayPermissionUtils {

    /**
     * Before Android M the permission is granted at install time.
     */
    public static boolean isRequiredPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }

        return true;
    }

    /**
     * Opens this app's page of the overlay permission settings.
     */
    public static Intent createRequiredPermissionIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }
}
