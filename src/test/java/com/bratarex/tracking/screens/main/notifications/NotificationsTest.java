/*
 * Robolectric tests check that a push handled by the notification receiver service is stored for
 * the logged-in user and listed. They also check that stored notifications are listed newest
 * first, only for that user, and open a details fragment. setUp builds a fresh app, keeps its
 * database and logs the payee in. openMain waits for the user header so the session's user id is
 * known before any row is written or read, and database calls run on a single-thread executor with
 * the test blocking on get.
 */
package com.bratarex.tracking.screens.main.notifications;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.database.model.Notification;
import com.bratarex.tracking.receiver.NotificationReceiverService;
import com.bratarex.tracking.screens.main.MainActivity;
import com.bratarex.tracking.screens.main.notificationDetails.NotificationDetailsFragment;
import com.onesignal.NotificationExtenderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Minutizer app;
    private MinutizerDatabase database;

    @Before
    public void setUp() {
        app = TestSupport.freshApp();
        database = app.getAppComponent().minutizerDatabase();
        TestSupport.loginPayee();
    }

    /** The main screen once the user has arrived, so the session knows whose notifications to show. */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("the user", () -> ((TextView) main.findViewById(R.id.main_user_name)).length() > 1);
        return main;
    }

    private static ListView openNotifications(MainActivity main, int rows) {
        // Opens the notifications screen and polls until the list exists with exactly the expected
        // count, because rows load asynchronously.
        main.findViewById(R.id.main_notifications_button).performClick();
        TestSupport.waitFor(rows + " notifications", () -> main.findViewById(R.id.notification_listview) != null
                && ((ListView) main.findViewById(R.id.notification_listview)).getCount() == rows);
        return main.findViewById(R.id.notification_listview);
    }

    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.notification_text)).getText().toString();
    }

    private List<Notification> stored(String userId) throws Exception {
        // Each call makes a new executor and waits on its future, keeping the query off the test
        // thread.
        return Executors.newSingleThreadExecutor().submit(() -> database.notificationModel().getAllNotifications(userId)).get();
    }

    @Test
    public void pushIsStoredForTheUserAndListed() throws Exception {
        MainActivity main = openMain();
        String userId = app.getAppComponent().sessionManager().getUserId();
        Intent push = new Intent(app, NotificationReceiverService.class)
                .setAction(NotificationExtenderService.ACTION)
                .putExtra(NotificationExtenderService.EXTRA_TITLE, "Demo Network")
                .putExtra(NotificationExtenderService.EXTRA_MESSAGE, "Your payout is on its way");
        // The service is created and given the push as a start command. Storing happens
        // asynchronously, so the test then polls the database.
        Robolectric.buildService(NotificationReceiverService.class, push).create().startCommand(0, 1);
        // A failed query is rethrown as an AssertionError so it fails the test instead of being
        // swallowed by the wait.
        TestSupport.waitFor("the stored push", () -> {
            try {
                return stored(userId).size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Your payout is on its way", stored(userId).get(0).getMessage());

        ListView list = openNotifications(main, 1);
        assertEquals("Your payout is on its way", rowText(list, 0));
    }

    @Test
    public void notificationsListNewestFirstAndOpenDetails() throws Exception {
        MainActivity main = openMain();
        String userId = app.getAppComponent().sessionManager().getUserId();
        long now = System.currentTimeMillis();
        // Three rows are stored: two for this user a minute apart and one for user 202. The list
        // must show only this user's 2 rows, with the newer one at row 0.
        Executors.newSingleThreadExecutor().submit(() -> {
            database.notificationModel().insertNotification(new Notification("Welcome to Demo Network", userId, now - 60000));
            database.notificationModel().insertNotification(new Notification("Your payout is on its way", userId, now));
            database.notificationModel().insertNotification(new Notification("Someone else's", "202", now));
        }).get();

        ListView list = openNotifications(main, 2);
        assertEquals("Your payout is on its way", rowText(list, 0));
        assertEquals("Welcome to Demo Network", rowText(list, 1));

        // Clicking row 1, the older notification, opens its details. The wait needs both the
        // fragment to be added and its message view to exist.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TestSupport.waitFor("the details", () -> main.getSupportFragmentManager()
                .findFragmentByTag(NotificationDetailsFragment.TAG) != null
                && main.findViewById(R.id.notification_message) != null);
        assertEquals("Welcome to Demo Network",
                ((TextView) main.findViewById(R.id.notification_message)).getText().toString());
        // The main title changes to the notification details string.
        assertEquals(app.getString(R.string.notification_details),
                ((TextView) main.findViewById(R.id.main_title)).getText().toString());
    }
}
