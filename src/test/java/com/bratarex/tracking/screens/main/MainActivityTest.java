/*
 * Robolectric tests drive the main screen of a logged-in payee through its header, drawer, bottom
 * buttons, back stack, connectivity bar, support link and logout. Each test starts from setUp,
 * which builds a fresh app, logs the payee in and waits until the user header is filled, so every
 * assertion runs against a loaded screen. The helpers pickDrawerItem and back act on the shared
 * main field, then idle the main looper so fragment changes settle before assertScreen reads the
 * title, back stack depth and the two button images. cachedFirstPages and answersAtOnce probe the
 * data providers' caches directly rather than through the UI.
 */
package com.bratarex.tracking.screens.main;

import static com.bratarex.tracking.TestSupport.imageRes;
import static com.bratarex.tracking.TestSupport.tap;
import static com.bratarex.tracking.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.api.model.AppLinks;
import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.screens.login.LoginActivity;
import com.bratarex.tracking.utils.SessionManager;
import com.bratarex.tracking.views.InternetBarView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Drawer positions, matching the order Calls;Transactions;Support;Log out that the first test
     * checks; position 1 is not picked here.
     */
    private static final int CALLS = 0;
    private static final int SUPPORT = 2;
    private static final int LOGOUT = 3;

    /**
     * Set in setUp before each test; main is replaced when a test recreates the activity.
     */
    private Minutizer app;
    private SessionManager session;
    private MainActivity main;

    @Before
    public void setUp() {
        app = TestSupport.freshApp();
        TestSupport.loginPayee();
        session = app.getAppComponent().sessionManager();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header is filled asynchronously; waiting here keeps each test from starting on an
        // empty name.
        TestSupport.waitFor("the user header", () -> !text(main, R.id.main_user_name).isEmpty());
    }

    @Test
    public void mainScreenShowsTheUserAndSwitchesScreens() {
        assertEquals("Anna Berg", text(main, R.id.main_user_name));
        assertEquals("Model", text(main, R.id.main_user_type));
        assertEquals("$245.50", text(main, R.id.main_user_balance));
        assertEquals("Demo Network", text(main, R.id.main_drawer_domain_name));
        ListView drawer = main.findViewById(R.id.main_drawerlistview);
        StringBuilder items = new StringBuilder();
        // getView with a null convertView inflates each row afresh, so the loop reads the
        // adapter's text without the list having been laid out.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View item = drawer.getAdapter().getView(i, null, drawer);
            items.append(((TextView) item.findViewById(R.id.draweritem_text)).getText()).append(';');
        }
        assertEquals("Calls;Transactions;Support;Log out;", items.toString());

        // Dashboard starts with one back stack entry, and tapping it again leaves the count at 1;
        // Notifications and then Calls each push one more entry, reaching 3.
        assertScreen("Dashboard", 1, R.drawable.home_selected, R.drawable.notifications_unselected);
        tap(main, R.id.main_dashboard_button);
        assertScreen("Dashboard", 1, R.drawable.home_selected, R.drawable.notifications_unselected);
        tap(main, R.id.main_notifications_button);
        assertScreen("Notifications", 2, R.drawable.home_unselected, R.drawable.notifications_selected);
        pickDrawerItem(CALLS);
        assertScreen("Calls", 3, R.drawable.home_unselected, R.drawable.notifications_unselected);

        // Back pops one entry at a time: 3 to 2 restores Notifications with its selected icon, and
        // 2 to 1 restores Dashboard. A further back with one entry left finishes the activity
        // instead of emptying the stack.
        back();
        assertScreen("Notifications", 2, R.drawable.home_unselected, R.drawable.notifications_selected);
        back();
        assertScreen("Dashboard", 1, R.drawable.home_selected, R.drawable.notifications_unselected);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void internetBarFollowsConnectivityChanges() {
        View bar = main.findViewById(R.id.main_internetbar);
        assertEquals(View.GONE, bar.getVisibility());
        // Tracking is enabled so the connectivity handling sends a service action. Clearing
        // started services first makes getNextStartedService return only what this broadcast
        // started.
        session.setGsmTrackingEnabled(true);
        shadowOf(app).clearStartedServices();

        // Stopping the backend makes the broadcast be handled as offline. The finally block
        // restarts it even if an assertion fails, so later checks and tests find it running.
        BackendServer.stop();
        try {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TestSupport.waitFor("the offline bar", () -> text(main, R.id.internetbar_state_tw).equals("Check your internet connection"));
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals("stop_service", shadowOf(app).getNextStartedService().getAction());
        } finally {
            BackendServer.start();
        }

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor("the connected bar", () -> text(main, R.id.internetbar_state_tw).equals("Connected"));
        assertEquals("start_service", shadowOf(app).getNextStartedService().getAction());
        // The connected text shows first and the bar hides later, so the test polls visibility
        // instead of checking it once.
        TestSupport.waitFor("the bar to hide", () -> bar.getVisibility() == View.GONE);

        // Offline again before the connected steps have run, the bar stays red and shown.
        TestScheduler clock = new TestScheduler();
        // Computation work runs on a virtual clock and IO work runs inline, so advancing 5 seconds
        // runs the delayed steps deterministically. The hooks are reset in finally so other tests
        // get the normal schedulers.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            ((InternetBarView) bar).setState(InternetBarView.State.CONNECTED);
            ((InternetBarView) bar).setState(InternetBarView.State.DISCONNECTED);
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            // Idling the main looper delivers anything the advanced clock posted before the bar is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaHooks.reset();
        }
        assertEquals("Check your internet connection", text(main, R.id.internetbar_state_tw));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void recreatedScreenKeepsItsBackStackTitleAndButtons() {
        // The controller is kept so recreate can rebuild the same activity from its saved state,
        // as a configuration change would.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        main = rotated.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertScreen("Dashboard", 1, R.drawable.home_selected, R.drawable.notifications_unselected);
        // After the first recreation only Dashboard is on the stack (count 1). Once Calls is
        // picked the count is 2, and the second recreation must keep that count and the Calls
        // title with neither bottom button selected.
        pickDrawerItem(CALLS);
        main = rotated.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertScreen("Calls", 2, R.drawable.home_unselected, R.drawable.notifications_unselected);
    }

    @Test
    public void supportOpensTheFaqOfTheUsersType() {
        pickDrawerItem(SUPPORT);
        // With the default links, a user of type Model gets the model FAQ page as a VIEW intent.
        Intent faq = TestSupport.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://apps.calltracker.example/pages/faq-model.html", faq.getDataString());

        // The replacement links hold only a payer FAQ and no entry for this user's type. Picking
        // Support then shows the no-link warning toast and starts nothing.
        session.setAppLinks(new Gson().fromJson("{\"support\":{\"faq\":{\"payer\":\"https://apps.calltracker.example/pages/faq-member.html\"}}}", AppLinks.class));
        pickDrawerItem(SUPPORT);
        assertEquals(app.getString(R.string.warning_no_link), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted(main));
    }

    @Test
    public void logoutEndsTheSessionAndForgetsTheUsersData() {
        AppComponent graph = app.getAppComponent();
        // Logout is checked only after both first pages are cached, one from calls and one from
        // transactions, giving 2.
        TestSupport.waitFor("cached first pages", () -> cachedFirstPages(graph) == 2);
        session.setGsmTrackingEnabled(true);
        shadowOf(app).clearStartedServices();

        pickDrawerItem(LOGOUT);
        Intent login = TestSupport.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both flags together start login in a fresh task with the old one cleared, so back cannot
        // return to the main screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(main.isFinishing());
        assertEquals("stop_service", shadowOf(app).getNextStartedService().getAction());

        // After logout the session is logged out and tracking is off, and the user id is emptied
        // while the login id 101 is kept. Both caches answer nothing, and the user info observable
        // emits no value.
        assertFalse(session.isUserLoggedIn());
        assertFalse(session.isGsmTrackingEnabled());
        assertEquals("", session.getUserId());
        assertEquals("101", session.getUserLoginId());
        assertEquals(0, cachedFirstPages(graph));
        TestSubscriber<Object> user = new TestSubscriber<>();
        graph.userDataProvider().getUserInfo().subscribe(user);
        user.assertNoValues();
    }

    /** How many of the calls and transactions providers answer a first page at once, from their cache. */
    private static int cachedFirstPages(AppComponent graph) {
        // Each provider adds the values it delivered at once, so with one page each cached the sum
        // is 2. The calls request passes 101, the same value the session keeps as the login id.
        return answersAtOnce(graph.callsDataProvider().getCallsData(), () -> graph.callsDataProvider().getCallsData(1, "101"))
                + answersAtOnce(graph.transactionsDataProvider().getTransactionData(), () -> graph.transactionsDataProvider().getTransactionData(1));
    }

    /**
     * Subscribes first, asks for page 1, then unsubscribes at once. Only values delivered while
     * ask.run is running are counted; anything that arrives later is not.
     */
    private static int answersAtOnce(Observable<?> data, Runnable ask) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        Subscription subscription = data.subscribe(subscriber);
        ask.run();
        subscription.unsubscribe();
        return subscriber.getValueCount();
    }

    /**
     * Identifies the visible screen by its title, its back stack depth and the drawable set on
     * each bottom button image.
     */
    private void assertScreen(String title, int backStack, int home, int notifications) {
        assertEquals(title, text(main, R.id.main_title));
        assertEquals(backStack, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(home, imageRes(main.findViewById(R.id.main_dashboard_buttonimage)));
        assertEquals(notifications, imageRes(main.findViewById(R.id.main_notifications_buttonimage)));
    }

    private void back() {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a row by building its view from the adapter, passing the position as the id too. It
     * then idles the looper so the resulting fragment change or activity start has taken place.
     */
    private void pickDrawerItem(int position) {
        ListView drawer = main.findViewById(R.id.main_drawerlistview);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

}
