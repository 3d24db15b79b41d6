/*
 * Runs BackgroundScanActivity through create() where no scan engine is available. It expects the
 * activity to set result code 1000 and start finishing within that single callback, letting the
 * app continue.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundScanActivityTest {

    @Test
    public void withoutTheEngineTheMiniScanContinuesTheApp() {
        BackgroundScanActivity activity = Robolectric.buildActivity(BackgroundScanActivity.class).create().get();
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
