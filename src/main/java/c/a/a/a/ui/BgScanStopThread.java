package c.a.a.a.ui;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;

import app.engine.scan.task.PreferenceStore;

public final class BgScanStopThread extends Thread {
    public final BackgroundScanActivity activity;
    
    public BgScanStopThread(BackgroundScanActivity activity_param) {
        super();
        activity = activity_param;
    }
    
    @Override
    public void run() {
        PreferenceStore store_param = activity.store;
        if (store_param != null)
            store_param.stop();
    }
}
