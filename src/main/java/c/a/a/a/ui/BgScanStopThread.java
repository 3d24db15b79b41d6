package c.a.a.a.ui;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;

import app.engine.scan.task.EngineScanTask;

public final class BgScanStopThread extends Thread {
    public final BackgroundScanActivity activity;
    
    public BgScanStopThread(BackgroundScanActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        EngineScanTask scanTask = activity.scanTask;
        if (scanTask != null)
            scanTask.stop();
    }
}
