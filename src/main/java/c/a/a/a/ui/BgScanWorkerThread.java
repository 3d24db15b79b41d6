package c.a.a.a.ui;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;

import app.util.FileScanner;
import app.util.ScanScreen;
import app.util.ResourceNameResolver;
import app.util.RootCheckState;
import app.log.FileLogger;
import app.engine.scan.RemoteControlChecker;
import app.engine.scan.task.EngineScanTask;
import app.scan.ScanAnimations;
import app.text.encoding.keys.StringResourceKey;

public final class BgScanWorkerThread extends Thread {
    public final BackgroundScanActivity activity;
    
    public BgScanWorkerThread(BackgroundScanActivity activity) {
        super();
        this.activity = activity;
    }
    
    private void processScanResult() {
        if (activity.hasLocalScan || activity.hasRemoteScan) {
            try {
                boolean scanning_state = activity.scanEngine.isStarted();
                activity.scanEngine.reset();
                try {
                    activity.scanEngine.setStatusText(activity.getString(activity.getResources().getIdentifier(ResourceNameResolver.resolve(""), ResourceNameResolver.resolve(""), activity.getPackageName())));
                } catch (Exception e) {
                    // a missing status text resource is ignored
                }
                if (scanning_state && (activity.hasLocalScan || activity.hasRemoteScan)) {
                    activity.scanEngine.flush();
                    activity.scanEngine.close();
                }
                if (scanning_state && activity.hasLocalScan) {
                    if (!activity.scanEngine.isLocalDone())
                        activity.hasLocalPending = true;
                }
                if (scanning_state && activity.hasRemoteScan) {
                    if (!activity.scanEngine.isRemoteDone())
                        activity.hasRemotePending = true;
                }
                if (activity.hasLocalPending || activity.hasRemotePending) {
                    activity.needsRefresh = true;
                    BackgroundScanActivity.dbHelper.deleteVList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activity.needsRefresh) {
            if (activity.saveEnabled)
                FileScanner.save(activity.getApplicationContext(), activity.scanTarget);
        }
    }
    
    @Override
    public void run() {
        activity.needsRefresh = false;
        activity.hasLocalPending = false;
        activity.hasRemotePending = false;
        BackgroundScanActivity.scanLock.lock();
        RootCheckState.isRun = true;
        RootCheckState.isRunFromBackgroundScanActivity = true;
        if (activity.selectedPath != null)
            activity.scanEngine.setPath(activity.selectedPath);
        else
            activity.scanEngine.setTargets(activity.targetList);
        if (activity.showProgress) {
            activity.handler.sendEmptyMessage(12);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        FileLogger.log("BackgroundScanActivity", ResourceNameResolver.resolve(""));
        if (ScanScreen.bBackgroundScan == 0) {
            processScanResult();
            try {
                BackgroundScanActivity.sendStatus(activity, 102);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BackgroundScanActivity.prepareScan(activity);
            boolean result_first = BackgroundScanActivity.startScan(activity, false);
            FileLogger.log("BackgroundScanActivity", new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(result_first).toString());
            if (!result_first) {
                activity.needsRefresh = false;
                activity.hasLocalPending = false;
                activity.hasRemotePending = false;
                BackgroundScanActivity.scanLock.unlock();
                RootCheckState.isRunFromBackgroundScanActivity = false;
                RootCheckState.isRun = false;
                return;
            }
            FileLogger.log("BackgroundScanActivity", ResourceNameResolver.resolve(""));
        } else {
            if (activity.finishOnStart) {
                activity.setResult(1000);
                activity.finish();
            }
            boolean result_second = BackgroundScanActivity.startScan(activity, true);
            FileLogger.log("BackgroundScanActivity", new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(result_second).toString());
            if (result_second) {
                activity.setResult(1000);
                activity.finish();
            }
            processScanResult();
            try {
                BackgroundScanActivity.sendStatus(activity, 101);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BackgroundScanActivity.prepareScan(activity);
            boolean result_third = BackgroundScanActivity.startScan(activity, false);
            FileLogger.log("BackgroundScanActivity", new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(result_third).toString());
            if (!result_third) {
                activity.needsRefresh = false;
                activity.hasLocalPending = false;
                activity.hasRemotePending = false;
                BackgroundScanActivity.scanLock.unlock();
                RootCheckState.isRunFromBackgroundScanActivity = false;
                RootCheckState.isRun = false;
                return;
            }
            activity.setResult(1000);
            activity.finish();
            try {
                BackgroundScanActivity.sendStatus(activity, 103);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileLogger.log("BackgroundScanActivity", ResourceNameResolver.resolve(""));
        activity.needsRefresh = false;
        activity.hasLocalPending = false;
        activity.hasRemotePending = false;
        activity.scanTask = new EngineScanTask(activity);
        if (activity.hasRmControl && RemoteControlChecker.CheckRmControl(activity.getApplicationContext()).size() > 0) {
            FileLogger.log("BackgroundScanActivity", StringResourceKey.get(""));
            activity.handler.sendEmptyMessage(200);
        } else {
            activity.scanTask.setListener(new ScanAnimations(activity));
            activity.scanTask.start(activity.scanListener);
            if (!activity.isDeferred && !activity.isPending)
                activity.handler.sendEmptyMessage(5);
            if (ScanScreen.bBackgroundScan == 1) {
                if (!activity.resultSent)
                    activity.setResult(1000);
                activity.finish();
            }
            if (activity.isDeferred) {
                if (activity.resumeMode) {
                    activity.scanTask.setOption(activity.scanOption);
                    activity.scanTask.resume();
                } else {
                    activity.scanTask.pause();
                }
            }
            if (activity.isPending)
                activity.scanTask.finish();
        }
        FileLogger.log("BackgroundScanActivity", ResourceNameResolver.resolve(""));
        BackgroundScanActivity.scanLock.unlock();
        RootCheckState.isRunFromBackgroundScanActivity = false;
        RootCheckState.isRun = false;
        FileLogger.log("BackgroundScanActivity", ResourceNameResolver.resolve(""));
    }
}
