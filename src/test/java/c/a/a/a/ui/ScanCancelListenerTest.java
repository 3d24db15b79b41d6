/*
 * Builds a ScanActivity and sets its dialog and cancel flags by hand. It checks that a
 * ScanCancelListener click clears both flags, and that a ScanStopListener click afterwards sets
 * isStopRequested again.
 */
package c.a.a.a.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.WellaVik.mVaccine.b2b2c.activity.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanCancelListenerTest {

    @Test
    public void continueLetsTheStopButtonOpenTheDialogAgain() {
        // Only get() is called, so no lifecycle callback runs and the flags set below are the only
        // state the listeners see.
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        activity.isDialogShown = true;
        activity.isCancelRequested = true;
        new ScanCancelListener(activity).onClick(null, 0);
        assertFalse(activity.isDialogShown);
        assertFalse(activity.isCancelRequested);
        new ScanStopListener(activity).onClick(null, 0);
        assertTrue(activity.isStopRequested);
    }
}
