/*
 * Scans one newly installed package on a background thread for the OnInstallService that created
 * it. The constructor opens the VList database. run then initializes the engine, and only if
 * SmartMedicJni reports loaded does it build an EngineScanTask, decide whether to disable it, and
 * check the package. A non-empty detection is logged, stored in the database unless the package is
 * already listed, and passed to ScanResultHandler. Whatever the outcome, run then closes the
 * database, releases the lock and asks the service to stop.
 */
package app.install;

import lib.engine.core.scan.ScanConstants;
import app.util.VListDatabase;
import app.util.FileScanner;
import app.util.ScanResultHandler;
import lib.engine.core.EngineSetup;
import app.log.FileLogger;
import app.engine.scan.task.EngineScanTask;

import com.WellaVik.mVaccine.b2b2c.service.OnInstallService;
import com.solrelia.smartmedic.core.SmartMedicJni;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

public final class InstallScanThread extends Thread {
    public String packageName;
    public final OnInstallService service;
    public ReentrantLock lock;
    public VListDatabase vListDB;

    public InstallScanThread(OnInstallService service, String packageName, OnInstallService.AccessTag accessTag) {
        this.service = service;
        this.packageName = packageName;
        this.lock = new ReentrantLock();
        // The database handle belongs to this thread, and run closes it at its end, so each
        // instance serves a single run.
        this.vListDB = VListDatabase.open(service.getApplicationContext(), ScanConstants.decode(""), null, 1);
    }

    @Override
    public void run() {
        boolean isExternal;
        this.lock.lock();
        try {
            // An initialization failure is only printed, and run still goes on to the
            // SmartMedicJni check and the cleanup below.
            EngineSetup.init(this.service.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SmartMedicJni.loaded) {
            FileLogger.log(this.service.logTag, ScanConstants.decode(""));
            EngineScanTask scanTask = new EngineScanTask(this.service.getApplicationContext());
            // Without a cache the engine's update check decides isExternal. With a cache, the
            // existence of a file under the data directory decides instead.
            if (!EngineSetup.hasCache(this.service.getApplicationContext())) {
                isExternal = EngineSetup.needsUpdate(this.service.getApplicationContext());
            } else {
                isExternal = new File(FileScanner.getDataDir(this.service.getApplicationContext()) + ScanConstants.decode("")).exists();
            }
            FileLogger.log(this.service.logTag, new StringBuilder().insert(0, ScanConstants.decode("")).append(isExternal).toString());
            if (isExternal) {
                scanTask.setEnabled(false);
            }
            String detection = scanTask.checkPackage(this.packageName);
            if (detection != null && !detection.equals("")) {
                FileLogger.log(this.service.logTag, new StringBuilder().insert(0, ScanConstants.decode("")).append(detection).toString());
                if (!this.vListDB.checkVList(this.packageName)) {
                    this.vListDB.insertVList("", this.packageName, detection, ScanConstants.decode(""));
                }
                ScanResultHandler.handleResult(this.service, null);
            }
        }
        if (this.vListDB != null) {
            this.vListDB.closeDatabase();
        }
        this.lock.unlock();
        this.service.stopWithReason("");
    }
}
