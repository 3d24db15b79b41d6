package app.install;

import lib.engine.core.scan.ScanConstants;
import app.util.VListDatabase;
import app.util.FileScanner;
import app.util.ScanResultHandler;
import lib.engine.core.EngineSetup;
import app.log.FileLogger;
import app.engine.scan.task.PreferenceStore;

import com.WellaVik.mVaccine.b2b2c.service.OnInstallService;
import com.solrelia.smartmedic.core.SmartMedicJni;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

public final class InstallScanThread extends Thread {
    public String DBKey;
    public final OnInstallService _self;
    public ReentrantLock lock;
    public VListDatabase vListDB;

    public InstallScanThread(OnInstallService onInstallService, String str, OnInstallService.AccessTag aVar) {
        this._self = onInstallService;
        this.DBKey = str;
        this.lock = new ReentrantLock();
        this.vListDB = VListDatabase.open(onInstallService.getApplicationContext(), ScanConstants.decode(""), null, 1);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        boolean isExternal;
        this.lock.lock();
        try {
            EngineSetup.init(this._self.getApplicationContext());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (SmartMedicJni.loaded) {
            FileLogger.log(this._self.logTag, ScanConstants.decode(""));
            PreferenceStore preferenceStore = new PreferenceStore(this._self.getApplicationContext());
            if (!EngineSetup.hasCache(this._self.getApplicationContext())) {
                isExternal = EngineSetup.needsUpdate(this._self.getApplicationContext());
            } else {
                isExternal = new File(FileScanner.getDataDir(this._self.getApplicationContext()) + ScanConstants.decode("")).exists();
            }
            FileLogger.log(this._self.logTag, new StringBuilder().insert(0, ScanConstants.decode("")).append(isExternal).toString());
            if (isExternal) {
                preferenceStore.setEnabled(false);
            }
            String load = preferenceStore.load(this.DBKey);
            if (load != null && !load.equals("")) {
                FileLogger.log(this._self.logTag, new StringBuilder().insert(0, ScanConstants.decode("")).append(load).toString());
                if (!this.vListDB.checkVList(this.DBKey)) {
                    this.vListDB.insertVList("", this.DBKey, load, ScanConstants.decode(""));
                }
                ScanResultHandler.handleResult(this._self, null);
            }
        }
        VListDatabase vListDatabase = this.vListDB;
        if (vListDatabase != null) {
            vListDatabase.closeDatabase();
        }
        this.lock.unlock();
        this._self.stopWithReason("");
    }
}
