// A stand-in for the Fabric SDK (crash reporting kits), which no registry serves here.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Starts the given kits the first time it is called; later calls return the same instance and
 * start nothing, as every activity calls it in onCreate.
 */
public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.d(TAG, "starting " + kit.getClass().getSimpleName());
                kit.onStart(context.getApplicationContext());
            }
        }
        return singleton;
    }
}
