/*
 * Exercises IncomingCallDialog under Robolectric with RxJava's computation scheduler replaced by a
 * TestScheduler and IO work made immediate. The title ticker therefore moves only when a test
 * advances the virtual clock. setUp builds a new dialog after the hooks are installed, then idles
 * the main looper so its posted work has run. tearDown cancels the dialog and resets the hooks, so
 * later tests get the normal schedulers back.
 */
package com.bratarex.tracking.phoneCallTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bratarex.tracking.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallDialogTest {
    /**
     * Virtual clock: work scheduled on the computation scheduler waits until advanceTimeBy moves
     * it past its due time.
     */
    private final TestScheduler clock = new TestScheduler();
    private IncomingCallDialog dialog;

    @Before
    public void setUp() {
        // The hooks are installed before the dialog is built, so any Observable it creates at
        // construction already uses them.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        dialog = new IncomingCallDialog(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        dialog.cancel();
        RxJavaHooks.reset();
    }

    @Test
    public void titleTickerStopsWhenTheDialogLeavesProgress() {
        // Progress shown twice still has one ticker, and the result stops it.
        dialog.showProgress();
        dialog.showProgress();
        dialog.hideProgress();
        dialog.setUserName("Paul Member");
        // Two virtual seconds would fire any ticker still running; idling then runs what those
        // ticks posted, so a live ticker would have replaced the name before the assertion.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paul Member", dialog.userNameTw.getText().toString());

        dialog.showProgress();
        // The same rule holds for the no-connection result: it must stop the ticker that
        // showProgress started just before.
        dialog.showNoInternetConnection();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_identify),
                dialog.userNameTw.getText().toString());
    }

    @Test
    public void dragLeavesTouchesOnTheCloseButtonToIt() {
        // The drag listener sits on the dialog's root view, so it is read from that view's shadow
        // and fed raw events directly.
        View frame = dialog.closeButtonIw.getRootView();
        View.OnTouchListener drag = shadowOf(frame).getOnTouchListener();
        int[] close = new int[2];
        dialog.closeButtonIw.getLocationOnScreen(close);
        float middleX = close[0] + dialog.closeButtonIw.getWidth() / 2f;
        float middleY = close[1] + dialog.closeButtonIw.getHeight() / 2f;
        // A down at the close button's centre must return false so the event is left for the
        // button; the down at (1, 1) is expected to be consumed by the drag.
        assertFalse(drag.onTouch(frame, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, middleX, middleY, 0)));
        assertTrue(drag.onTouch(frame, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }
}
