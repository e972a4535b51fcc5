package com.bratarex.tracking.app;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;

import com.logentries.logger.AndroidLogger;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OneSignal;
import com.bratarex.tracking.R;
import com.bratarex.tracking.app.module.ContextModule;
import com.bratarex.tracking.base.BaseActivity;
import com.bratarex.tracking.base.BaseFragment;
import com.bratarex.tracking.screens.login.LoginActivity;
import com.bratarex.tracking.utils.SessionManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

/**
 * Main application class for settings up dagger component which is used throughout the application
 */
public class Minutizer extends Application {

    private static final String LOGS_FOLDER_NAME = "BrataRexLogs/";
    /**
     * The name has no year or seconds, so two dumps in the same minute share one file name.
     */
    private static final String TIMESTAMP_FORMAT = "MMdd_HHmm";

    private AppComponent appComponent;

    private AndroidLogger remoteLogger;

    /**
     * Filled by appComponent.inject in onCreate and null before that.
     */
    @Inject
    SessionManager sessionManager;

    /**
     * @return {@link Minutizer} instance bound to {@link BaseActivity}
     */
    public static Minutizer get(BaseActivity baseActivity) {
        return (Minutizer) baseActivity.getApplication();
    }

    /**
     * @return {@link Minutizer} instance bound to {@link BaseFragment}
     */
    public static Minutizer get(BaseFragment baseFragment) {
        // Requires the fragment to be attached, since getActivity returns null otherwise.
        return (Minutizer) baseFragment.getActivity().getApplication();
    }

    /**
     * @return {@link Minutizer} instance bound to {@link NotificationExtenderService}
     */
    public static Minutizer get(NotificationExtenderService notificationExtenderService) {
        return (Minutizer) notificationExtenderService.getApplication();
    }

    /**
     * @return {@link Minutizer} instance bound to {@link Service}
     */
    public static Minutizer get(Service service) {
        return (Minutizer) service.getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The component must be built and injected before sessionManager is read below.
        appComponent = DaggerAppComponent.builder()
                .contextModule(new ContextModule(getApplicationContext()))
                .build();
        appComponent.inject(this);

        OneSignal.startInit(this).init(); //initialize push notifications

        if (sessionManager.shouldAddShortcutIcon()) { //add shortcut icon only once
            addShortcutIcon();
            sessionManager.setShouldAddShortcutIcon(false);
        }

        // If creation fails, remoteLogger stays null, and sendRemoteMessage then drops every
        // message.
        try {
            remoteLogger = AndroidLogger.createInstance(getApplicationContext(), false, false, false,
                    null, 0, getString(R.string.remote_logging_api_id), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends message to Logentries.com remote logging service
     *
     * @param message - message to send
     */
    public void sendRemoteMessage(String message) {
        // Logging failures are swallowed, so a failed send does not propagate to the caller.
        if (remoteLogger != null) {
            try {
                remoteLogger.log(message);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Adds app shortcut icon on the device's home screen
     */
    private void addShortcutIcon() {
        // Launching LoginActivity with ACTION_MAIN makes the shortcut open the app the way the
        // launcher icon does.
        Intent shortcutIntent = new Intent(getApplicationContext(), LoginActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));
        // Launchers that listen for this broadcast action create the icon; others ignore it.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

        getApplicationContext().sendBroadcast(addIntent);
    }

    /**
     * @return dagger component which manages singleton objects
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Writes application logs in the downloads folder of the device
     */
    public void writeLogsToDebugFile() {
        // If mkdirs fails, createNewFile throws an IOException, and that exception is only
        // printed.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File subFolder = new File(folder, LOGS_FOLDER_NAME);
        subFolder.mkdirs();

        SimpleDateFormat dateFormat = new SimpleDateFormat(TIMESTAMP_FORMAT);
        Date date = Calendar.getInstance().getTime();
        String timestamp = dateFormat.format(date);

        try {
            final File file = new File(subFolder, "BrataRexLog_" + timestamp + ".txt");
            file.createNewFile();
            // logcat -d dumps the current log buffer to the file and exits; exec returns without
            // waiting for it.
            String cmd = "logcat -d -f " + file.getAbsolutePath();
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
