package c.a.a.a.ui;

import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.activity.ScanActivity;

import app.util.ScanScreen;
import app.util.ValueTriple;
import app.engine.scan.task.EngineScanTask;

public final class ScanTaskThread extends Thread {
    public final ScanActivity activity;
    
    public ScanTaskThread(ScanActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        EngineScanTask scanTask = activity.scanTask;
        if (scanTask != null) {
            scanTask.stop();
            if (ScanScreen.debug)
                Log.d("ScanActivity", ValueTriple.decodeXor(""));
        }
    }
}
