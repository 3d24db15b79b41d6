package app.security.scan;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.WellaVik.mVaccine.b2b2c.service.OnInstallService;
import com.solrelia.smartmedic.core.SmartMedicJni;

/** Starts and stops the bundled scanner (SmartMedic) for the app. */
public final class MVaccineLauncher {

    /** Stops the scanner once the app goes away: the running engine check, the install scan and its notifications. */
    public static void finishSmartMedic(Context context) {
        final SmartMedicJni engine = SmartMedicJni.smartMedicJni;
        if (engine != null) {
            engine.setStopped();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    engine.cancel();
                }
            }).start();
        }
        context.stopService(new Intent(context, OnInstallService.class));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(12345);
        nm.cancel(123456);
        nm.cancel(13233);
    }
}
