/*
 * Contract for driving a scan: setters give path, targets, handler and tag, startScan takes a
 * ScanCallback, and stop, resume, reset, flush, close and release control the run while getters
 * expose totals and text.
 */
package lib.engine.core;

import android.os.Handler;

import app.patch.CoreStatusException;
import engine.ScanCallback;

import java.util.List;

/** The scan engine as the scan screens drive it (implemented over the native engine by ScanEngineImpl). */
public interface ScanEngine {
    String getTotal();

    String getLastPath();

    String getResultText();

    void setUserTag(String tag);

    void setHandler(Handler handler);

    void runScan();

    /**
     * Only runScanMedia and runScanRoot declare CoreStatusException, so their callers must handle
     * it.
     */
    void runScanMedia() throws CoreStatusException;

    void runScanRoot() throws CoreStatusException;

    boolean isStarted();

    void reset();

    void setStatusText(String text);

    void flush();

    void close();

    boolean isLocalDone();

    boolean isRemoteDone();

    void setPath(String path);

    void setTargets(List<String> targets);

    void startScan(ScanCallback callback);

    void resumeScan();

    void stopScan();

    void release();
}
