/*
 * Starts the scanner's scan activity by class name and waits for its result. When the app goes
 * away, it tears the scanner down: it flags the running engine as stopped, cancels it, stops the
 * install service and clears three notifications. The scanner's classes are referenced directly,
 * so they are built into this app.
 */
package app.security.scan;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.util.ScanScreen;
import com.WellaVik.mVaccine.b2b2c.service.OnInstallService;
import com.solrelia.smartmedic.core.SmartMedicJni;

/**
 * The app's glue to the bundled scanner: starts its scan screen, whose result (request 777) the
 * starting activity receives, and stops what the scanner left running.
 */
public class MVaccineLauncher {

    public static final int REQUEST_CODE = 777;
    public static final String SCAN_ACTIVITY = "com.WellaVik.mVaccine.b2b2c.activity.ScanActivity";

    public Activity activity;

    public MVaccineLauncher(Activity activity) {
        this.activity = activity;
    }

    public void startSmartMedic() {
        Intent intent = new Intent();
        // setClassName with a Context uses this app's package, so the activity must be declared in
        // this app's manifest.
        intent.setClassName(activity, SCAN_ACTIVITY);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Stops the scanner once the app goes away: the running engine check, the install scan and its notifications. */
    public static void finishSmartMedic(Context context) {
        // A static instance; null means no engine exists and there is nothing to stop.
        final SmartMedicJni engine = SmartMedicJni.smartMedicJni;
        if (engine != null) {
            // setStopped runs on the caller's thread, so the flag is set before cancel starts.
            engine.setStopped();
            // cancel runs on a new thread, so this method returns without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    engine.cancel();
                }
            }).start();
        }
        // Stopping a service that isn't running does nothing.
        context.stopService(new Intent(context, OnInstallService.class));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that isn't shown does nothing, so all three are cleared without checks.
        notificationManager.cancel(ScanScreen.SCAN_NOTI_ID);
        notificationManager.cancel(ScanScreen.RESULT_NOTI_ID);
        notificationManager.cancel(ScanScreen.REALTIME_SCAN_NOTI_ID);
    }
}
