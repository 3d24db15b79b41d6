/*
 * Pressing back on a ResultLogActivity with isFinal set and a launching intent that carries no
 * extras must start finishing the screen, even though onCreate never ran.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultLogActivityTest {

    @Test
    public void backWithoutASourceTagClosesTheList() {
        ResultLogActivity activity = Robolectric.buildActivity(ResultLogActivity.class).get();
        activity.isFinal = true;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
