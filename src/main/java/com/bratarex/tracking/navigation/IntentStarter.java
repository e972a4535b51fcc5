package com.bratarex.tracking.navigation;

import android.app.Activity;
import android.content.Intent;

import com.bratarex.tracking.screens.loading.LoadingActivity;
import com.bratarex.tracking.screens.login.LoginActivity;
import com.bratarex.tracking.screens.main.MainActivity;

/**
 * Starts the app's top-level screens. Callers finish their own activity when they need to.
 */
public class IntentStarter {

    public void gotoLoadingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoadingActivity.class));
    }

    /**
     * clearTask starts the screen in a new task with every other activity removed.
     */
    public void gotoMainActivity(Activity activity, boolean clearTask) {
        activity.startActivity(createIntent(activity, MainActivity.class, clearTask));
    }

    public void gotoLoginActivity(Activity activity, boolean clearTask) {
        activity.startActivity(createIntent(activity, LoginActivity.class, clearTask));
    }

    private Intent createIntent(Activity activity, Class<? extends Activity> activityClass, boolean clearTask) {
        Intent intent = new Intent(activity, activityClass);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }
}
