package c.a.a.a.ui;

import android.content.DialogInterface;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;

public final class BgScanCloseListener implements DialogInterface.OnClickListener {
    public final BackgroundScanActivity activity;
    
    public BgScanCloseListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(1250);
        activity.resultSent = true;
        activity.finish();
    }
}
