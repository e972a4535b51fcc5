/*
 * A Robolectric test checks that the calls list pages through the user's calls with a missed call
 * from the local database merged in. It stores the missed call first, runs the loading screen so
 * the user and first pages are fetched, and then opens the main screen on the calls fragment.
 * Paging is followed by waiting on the page text after each tap.
 */
package com.bratarex.tracking.screens.main.calls;

import static com.bratarex.tracking.TestSupport.imageRes;
import static com.bratarex.tracking.TestSupport.tap;
import static com.bratarex.tracking.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.api.model.CallItem;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.database.model.MissedCall;
import com.bratarex.tracking.screens.loading.LoadingActivity;
import com.bratarex.tracking.screens.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class CallsFragmentTest {
    /** anna.model's user id in the stand-in's seed. */
    private static final String PAYEE_ID = "101";

    /**
     * Polls because paging results arrive asynchronously; the null check covers the time before
     * the fragment's view exists.
     */
    private static void waitForPage(Activity main, String showing) {
        TestSupport.waitFor(showing, () -> main.findViewById(R.id.calls_pagetext) != null
                && showing.equals(text(main, R.id.calls_pagetext)));
    }

    @Test
    public void callsPageThroughWithTheStoredMissedCallMerged() throws Exception {
        Minutizer app = TestSupport.freshApp();
        TestSupport.loginPayee();
        // Stored as the tracking service stores a call nobody answered.
        MinutizerDatabase database = app.getAppComponent().minutizerDatabase();
        MissedCall missed = new MissedCall(PAYEE_ID, "+447700900999", System.currentTimeMillis(),
                CallItem.Type.MISSED.getTypeCode());
        // The insert runs on a worker thread, keeping database access off the test thread, and get
        // blocks until it finishes, so the row exists before loading starts.
        Executors.newSingleThreadExecutor().submit(() -> database.missedCallModel().insertMissedCall(missed)).get();

        // The loading screen reads the user and the first pages, then goes on.
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        TestSupport.waitForStart(loading.get());
        // The loading activity is paused and stopped once it has started so it is no longer active
        // while the main screen is built.
        loading.pause().stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchToFragment(new CallsFragment());

        // There are 15 calls in total, paged as 11 rows (1-11) and then the remaining 4 (12-15).
        // On the first page the left arrow is gray and the right one black; the last page reverses
        // this.
        waitForPage(main, "Showing 1-11 of 15");
        assertEquals("Last 15", text(main, R.id.calls_lastcalls_text));
        ListView list = main.findViewById(R.id.calls_listview);
        assertEquals(11, list.getCount());
        // Row 0 is the newest call, the stored missed call, shown with the missed icon and its
        // number in the name field.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.call_missed, imageRes(newest.findViewById(R.id.callitem_image)));
        assertEquals("+447700900999", ((TextView) newest.findViewById(R.id.callitem_username)).getText().toString());
        assertEquals(R.drawable.left_arrow_gray, imageRes(main.findViewById(R.id.calls_leftarrow)));
        assertEquals(R.drawable.right_arrow_black, imageRes(main.findViewById(R.id.calls_rightarrow)));

        tap(main, R.id.calls_nextbutton);
        waitForPage(main, "Showing 12-15 of 15");
        assertEquals(4, list.getCount());
        assertEquals(R.drawable.left_arrow_black, imageRes(main.findViewById(R.id.calls_leftarrow)));
        assertEquals(R.drawable.right_arrow_gray, imageRes(main.findViewById(R.id.calls_rightarrow)));
        // Next on the last page must not advance, so the following previous tap lands on page 1
        // and not on page 2.
        tap(main, R.id.calls_nextbutton);
        tap(main, R.id.calls_prevbutton);
        waitForPage(main, "Showing 1-11 of 15");
        assertEquals(11, list.getCount());
    }
}
