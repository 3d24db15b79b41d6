/*
 * Writes a licence file that the activity is expected to refuse, then calls the static licence
 * check. It asserts that isEngineEnabled, already switched on, is left untouched.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import static org.junit.Assert.assertTrue;


import lib.engine.core.impl.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityLicenceTest {

    @Test
    public void refusedLicenceChangesNothing() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        activity.isLicenseEnabled = true;
        activity.isEngineEnabled = true;
        // The device id is joined to the files directory path with no separator, so the file lands
        // beside that directory rather than inside it.
        File licence = new File(activity.getFilesDir().getAbsolutePath() + DeviceInfo.getDeviceId());
        FileOutputStream out = new FileOutputStream(licence);
        // The body is a single plain word, not a licence the check can accept.
        out.write("options".getBytes());
        out.close();
        ScanActivity.runLicenseCheck(activity);
        assertTrue(activity.isEngineEnabled);
    }
}
