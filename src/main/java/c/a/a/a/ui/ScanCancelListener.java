package c.a.a.a.ui;

import android.content.DialogInterface;

import com.WellaVik.mVaccine.b2b2c.activity.ScanActivity;

public final class ScanCancelListener implements DialogInterface.OnClickListener {
    public final ScanActivity activity;
    
    public ScanCancelListener(ScanActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.isDialogShown = false;
        activity.isCancelRequested = false;
        new ScanTaskThread(activity).start();
    }
}
