// A stand-in for the Fabric SDK (crash reporting kits), which no registry serves here.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * A part that {@link Fabric#with} starts once.
 */
public abstract class Kit {

    protected abstract void onStart(Context context);
}
