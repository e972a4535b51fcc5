/*
 * Checks that LiveCallDialog's elapsed-minutes setter restarts the shown timer only for whole
 * numbers, polling the text through TestSupport.waitFor because the display updates
 * asynchronously.
 */
package com.bratarex.tracking.phoneCallTracking;

import com.bratarex.tracking.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveCallDialogTest {

    @Test
    public void elapsedMinutesResetTheTimerOnlyForWholeNumbers() {
        LiveCallDialog dialog = new LiveCallDialog(RuntimeEnvironment.getApplication());
        try {
            dialog.setElapsedMins("3");
            TestSupport.waitFor("03:00", () -> "03:00".equals(dialog.elapsedMinsTw.getText().toString()));
            // None of these may reset the timer, so the next reading after 03:00 must be 03:01;
            // "-2" counts as not whole here.
            for (String notWhole : new String[]{"abc", "", null, "-2", "1.5"}) {
                dialog.setElapsedMins(notWhole);
            }
            TestSupport.waitFor("03:01", () -> "03:01".equals(dialog.elapsedMinsTw.getText().toString()));
        } finally {
            dialog.cancel();
        }
    }
}
