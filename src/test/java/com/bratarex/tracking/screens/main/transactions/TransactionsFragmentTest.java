/*
 * Checks that the transactions screen pages through a logged-in payee's 13 transactions ten at a
 * time. The test steps forward, taps next again on the last page, steps back, and checks the
 * caption, row count and arrow images after each move. Each step first waits through waitForPage
 * for the caption to read the requested range, so the checks see the new page and not the one
 * before it.
 */
package com.bratarex.tracking.screens.main.transactions;

import static com.bratarex.tracking.TestSupport.imageRes;
import static com.bratarex.tracking.TestSupport.tap;
import static com.bratarex.tracking.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.screens.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionsFragmentTest {

    /**
     * The condition holds only once the caption view exists and reads exactly the expected text,
     * e.g. "Showing 11-13 of 13". The id lookup comes first so the caption is not read before the
     * fragment's layout is in place.
     */
    private static void waitForPage(Activity main, String showing) {
        TestSupport.waitFor(showing, () -> main.findViewById(R.id.transactions_pagetext) != null
                && showing.equals(text(main, R.id.transactions_pagetext)));
    }

    @Test
    public void transactionsPageThrough() {
        TestSupport.freshApp();
        TestSupport.loginPayee();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchToFragment(new TransactionsFragment());

        // 13 entries at 10 per page give a first page of 1-10 with 10 rows, a gray left arrow
        // because there is no earlier page, and a black right arrow because there is a later one.
        waitForPage(main, "Showing 1-10 of 13");
        assertEquals("Last 13", text(main, R.id.transactions_lasttransactions_text));
        ListView list = main.findViewById(R.id.transactions_listview);
        assertEquals(10, list.getCount());
        assertEquals(R.drawable.left_arrow_gray, imageRes(main.findViewById(R.id.transactions_leftarrow)));
        assertEquals(R.drawable.right_arrow_black, imageRes(main.findViewById(R.id.transactions_rightarrow)));

        tap(main, R.id.transactions_nextbutton);
        waitForPage(main, "Showing 11-13 of 13");
        // The same ListView found earlier is checked again, so the fragment is expected to refill
        // that list in place rather than replace it. Page two holds entries 11-13, which is 3
        // rows, and the arrow colours swap.
        assertEquals(3, list.getCount());
        assertEquals(R.drawable.left_arrow_black, imageRes(main.findViewById(R.id.transactions_leftarrow)));
        assertEquals(R.drawable.right_arrow_gray, imageRes(main.findViewById(R.id.transactions_rightarrow)));
        // Next is tapped on the last page and prev straight after. If that next tap went past page
        // 2, prev would land on page 2 and the wait for "Showing 1-10 of 13" would not be met.
        tap(main, R.id.transactions_nextbutton);
        tap(main, R.id.transactions_prevbutton);
        waitForPage(main, "Showing 1-10 of 13");
        assertEquals(10, list.getCount());
    }
}
