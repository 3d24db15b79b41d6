package c.a.a.a.ui;

import android.content.DialogInterface;

import com.WellaVik.mVaccine.b2b2c.activity.ScanActivity;

public final class ScanCancelListener implements DialogInterface.OnClickListener {
    public final ScanActivity activity;
    
    public ScanCancelListener(ScanActivity activity_param) {
        activity = activity_param;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog.dismiss();
        activity.scanInProgress = false;
        activity.stopping = false;
        new ScanTaskThread(activity).start();
    }
}
