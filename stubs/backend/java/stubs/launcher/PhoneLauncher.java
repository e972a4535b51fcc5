/*
 * Stand-in for a phone's launcher, for the README's start command: under Robolectric (this app's
 * host here) it starts the backend stand-in, lets Robolectric create the application from the
 * manifest, opens the activity that the manifest marks as the launcher's entry, and prints what
 * the screen shows.
 */
package stubs.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * Unlike a phone's launcher, which hands the launch intent to the system and leaves the app
 * running, this runs one Robolectric test that builds the launcher activity, idles the main
 * looper, prints its visible text or empty fields' hints, then stops the backend and exits.
 */
public class PhoneLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        @Test
        public void tapAppIcon() {
            BackendServer.start();
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> entry;
            try {
                entry = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Activity activity = Robolectric.buildActivity(entry, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Application: " + app.getClass().getName());
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            BackendServer.stop();
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
                System.out.println("  [" + ((EditText) view).getHint() + "]");
            } else if (view instanceof TextView) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
