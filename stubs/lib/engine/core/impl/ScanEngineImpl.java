package lib.engine.core.impl;

import android.content.Context;
import android.os.Handler;

import app.log.config.ScanConfig;
import app.patch.CoreStatusException;
import com.solrelia.smartmedic.core.SmartMedicJni;
import engine.ScanCallback;
import lib.engine.core.ScanEngine;

import java.util.List;

/**
 * Stand-in for the scan engine wrapper. The native engine is not part of this build: it runs the
 * SmartMedicJni calls when the library is loaded and otherwise scans nothing (totals "0", every part done).
 */
public final class ScanEngineImpl implements ScanEngine, SmartMedicJni.EventCallback {
    public final Context context;
    public SmartMedicJni jni;
    public Handler handler;
    public ScanCallback callback;
    public String userTag = "";
    public String statusText = "";
    public String lastPath = "";
    public String path;
    public List<String> targets;
    public int total;
    public boolean started;

    public ScanEngineImpl(Context context) {
        this.context = context;
        if (SmartMedicJni.loaded) {
            jni = new SmartMedicJni(context, this, ScanConfig.license_key, ScanConfig.site_id);
            SmartMedicJni.smartMedicJni = jni;
        }
    }

    @Override
    public void onEvent(int eventId, String message) {
        if (eventId == SmartMedicJni.CB_FILE_END) {
            total++;
            lastPath = message;
            if (callback != null) {
                callback.onScanResult(message, "");
            }
        } else if (eventId == SmartMedicJni.CB_END && callback != null) {
            callback.onScanFinished(message);
        }
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public String getTotal() {
        return String.valueOf(total);
    }

    @Override
    public String getLastPath() {
        return lastPath;
    }

    @Override
    public String getResultText() {
        return jni == null ? "" : jni.lastDbLog();
    }

    @Override
    public void setUserTag(String tag) {
        userTag = tag;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void runScan() {
        started = true;
        if (jni != null) {
            jni.checkAll(false, true);
        }
    }

    @Override
    public void runScanMedia() throws CoreStatusException {
        runScan();
    }

    @Override
    public void runScanRoot() throws CoreStatusException {
        if (jni != null) {
            jni.checkRoot(context, false);
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void reset() {
        total = 0;
        lastPath = "";
        started = false;
    }

    @Override
    public void setStatusText(String text) {
        statusText = text;
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        stopScan();
    }

    @Override
    public boolean isLocalDone() {
        return true;
    }

    @Override
    public boolean isRemoteDone() {
        return true;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    @Override
    public void startScan(ScanCallback callback) {
        this.callback = callback;
        callback.onScanStart("", total);
        runScan();
        if (jni == null) {
            callback.onScanFinished("");
        }
    }

    @Override
    public void resumeScan() {
        if (jni != null) {
            jni.stopped = false;
        }
    }

    @Override
    public void stopScan() {
        if (jni != null) {
            jni.setStopped();
            jni.cancel();
        }
    }

    @Override
    public void release() {
        stopScan();
        jni = null;
    }
}
