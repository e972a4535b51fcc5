/*
 * Checks the application class under Robolectric on two points. Starting it should broadcast
 * exactly one launcher install-shortcut intent named after the app and opening the login screen,
 * and a second onCreate should add none. Remote messages should reach the captured log, and a
 * debug log file should be written into a folder under the public Downloads directory.
 * shortcutBroadcasts filters the shadow application's recorded broadcasts by the shortcut action,
 * so both counts come from the same list.
 */
package com.bratarex.tracking.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.bratarex.tracking.R;
import com.bratarex.tracking.screens.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MinutizerTest {

    @Test
    public void startAddsTheHomeScreenShortcutOnlyOnce() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof Minutizer);
        Minutizer app = (Minutizer) application;
        // Robolectric has already created the application and run its onCreate before the test
        // body, so the flag is expected to be cleared by then.
        assertFalse(app.sessionManager.shouldAddShortcutIcon());

        List<Intent> shortcuts = shortcutBroadcasts(app);
        assertEquals(1, shortcuts.size());
        assertEquals(app.getString(R.string.app_name), shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, launch.getAction());

        // A later start (the process restarted) finds the stored flag and adds no second icon.
        app.onCreate();
        // The shadow keeps every broadcast since the application started, so a count still at 1
        // shows that the second onCreate sent nothing.
        assertEquals(1, shortcutBroadcasts(app).size());
    }

    @Test
    public void remoteMessagesAndLogFile() {
        Minutizer app = (Minutizer) RuntimeEnvironment.getApplication();
        app.sendRemoteMessage("Phone is verified");
        // ShadowLog captures log output, so the message must appear under the Logentries tag for
        // this to pass.
        assertTrue(ShadowLog.getLogsForTag("Logentries").stream()
                .anyMatch(log -> log.msg.contains("Phone is verified")));

        app.writeLogsToDebugFile();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "BrataRexLogs");
        String[] files = folder.list();
        assertEquals(1, files.length);
        // The name must be BrataRexLog_, two groups of four digits joined by an underscore, then
        // .txt; the actual name is the failure message.
        assertTrue(files[0], files[0].matches("BrataRexLog_\\d{4}_\\d{4}\\.txt"));
    }

    /**
     * Only broadcasts carrying the launcher's install-shortcut action count; any other broadcast
     * the app sends is ignored.
     */
    private static List<Intent> shortcutBroadcasts(Minutizer app) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction()))
                .collect(Collectors.toList());
    }
}
