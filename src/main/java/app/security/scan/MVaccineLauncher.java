package app.security.scan;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * The app's glue to the bundled scanner: starts its scan screen, whose result (request 777) the
 * starting activity receives, and stops what the scanner left running.
 */
public class MVaccineLauncher {

    public static final int REQUEST_CODE = 777;
    public static final String SCAN_ACTIVITY = "com.WellaVik.mVaccine.b2b2c.activity.ScanActivity";
    public static final String INSTALL_SERVICE = "com.WellaVik.mVaccine.b2b2c.service.OnInstallService";

    public Activity activity;

    public MVaccineLauncher(Activity activity) {
        this.activity = activity;
    }

    public void startSmartMedic() {
        Intent intent = new Intent();
        intent.setClassName(activity, SCAN_ACTIVITY);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Stops the install-scan service and removes the scanner's notifications (scan progress,
     * scan result, install scan).
     */
    public static void finishSmartMedic(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, INSTALL_SERVICE);
        context.stopService(intent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(12345);
        notificationManager.cancel(123456);
        notificationManager.cancel(13233);
    }
}
