/*
 * Registers a CodeReceiver for an action equal to the package name and has ScanResultHandler
 * deliver code 1010. The test passes once an error-level log entry whose text is exactly "1010"
 * has been written.
 */
package com.WellaVik.mVaccine.b2b2c.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;

import app.util.ScanResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CodeReceiverTest {

    @Test
    public void resultCodeReachesTheAppsCodeReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        // RECEIVER_NOT_EXPORTED limits the registration to this app, and the handler's broadcast
        // still reaches it.
        context.registerReceiver(new CodeReceiver(), new IntentFilter(context.getPackageName()), Context.RECEIVER_NOT_EXPORTED);
        ScanResultHandler.handleResult(context, 1010);
        // Broadcast delivery is queued on the main looper and only runs when the looper is idled,
        // so the logs are read after this step.
        shadowOf(Looper.getMainLooper()).idle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The |= keeps the flag true once any entry matches; entries at other levels or with
            // other text cannot clear it.
            logged |= item.type == Log.ERROR && "1010".equals(item.msg);
        }
        assertTrue(logged);
    }
}
