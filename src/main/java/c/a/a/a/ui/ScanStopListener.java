package c.a.a.a.ui;

import android.content.DialogInterface;

import com.WellaVik.mVaccine.b2b2c.activity.ScanActivity;

import app.engine.scan.task.EngineScanTask;

public final class ScanStopListener implements DialogInterface.OnClickListener {
    public final ScanActivity activity;
    
    public ScanStopListener(ScanActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        EngineScanTask scanTask = activity.scanTask;
        if (scanTask != null)
            scanTask.cancel();
        activity.isStopRequested = true;
        activity.handler.sendEmptyMessage(16);
    }
}
