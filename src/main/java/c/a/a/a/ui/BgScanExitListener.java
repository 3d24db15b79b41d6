package c.a.a.a.ui;

import android.content.DialogInterface;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;

import app.util.NotificationUtil;
import app.util.ScanScreen;

public final class BgScanExitListener implements DialogInterface.OnClickListener {
    public final BackgroundScanActivity activity;
    
    public BgScanExitListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(1240);
        activity.resultSent = true;
        activity.finish();
        NotificationUtil.cancelNotification(activity.getApplicationContext(), ScanScreen.SCAN_NOTI_ID);
    }
}
