/*
 * Runs on its own thread and talks to its ScanActivity only through that activity's fields and
 * handler, so the UI thread reads maxCount, scannedCount and currentFile when the messages arrive.
 */
package c.a.a.a.ui;

import com.WellaVik.mVaccine.b2b2c.activity.ScanActivity;
import com.solrelia.smartmedic.core.SmartMedicJni;

import app.engine.scan.task.EngineScanTask;
import app.util.RootCheckState;

/**
 * The full scan of ScanActivity: licence check, the engine scan with a progress message per file,
 * the extra scan steps, then the result (message 97) unless the user stopped it (the stop dialog sends 16).
 */
public final class ScanTask extends Thread {
    public final ScanActivity activity;

    public ScanTask(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both flags are set before any work and cleared in finally, so other scan entry points
        // see a scan running even if a step throws.
        RootCheckState.isRun = true;
        RootCheckState.isRunFromScanActivity = true;
        try {
            activity.startTime = System.currentTimeMillis();
            // maxCount is at least 1 even when no packages are reported, and totalCount starts
            // again from 0 for this run.
            activity.maxCount = Math.max(1, activity.getPackageManager().getInstalledPackages(0).size());
            activity.totalCount = 0;
            ScanActivity.runLicenseCheck(activity);
            activity.isButtonEnabled = true;
            activity.handler.sendEmptyMessage(3);
            if (activity.isEngineEnabled) {
                activity.scanTask = new EngineScanTask(activity);
                activity.scanTask.start(new SmartMedicJni.EventCallback() {
                    @Override
                    public void onEvent(int eventId, String message) {
                        // Only file-end events count; each bumps scannedCount, stores the finished
                        // file and posts message 0.
                        if (eventId == SmartMedicJni.CB_FILE_END) {
                            activity.scannedCount++;
                            activity.currentFile = message;
                            activity.handler.sendEmptyMessage(0);
                        }
                    }
                });
            }
            ScanActivity.runScanSteps(activity);
            // A stop requested during the steps suppresses the result message, leaving the stop
            // dialog's path to finish the run.
            if (!activity.isStopRequested) {
                activity.handler.sendEmptyMessage(97);
            }
        } finally {
            RootCheckState.isRunFromScanActivity = false;
            RootCheckState.isRun = false;
        }
    }
}
