package c.a.a.a.ui;

import android.content.DialogInterface;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;

public final class BgScanFinishListener implements DialogInterface.OnClickListener {
    public final BackgroundScanActivity activity;
    
    public BgScanFinishListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(1200);
        activity.resultSent = true;
        activity.finish();
    }
}
