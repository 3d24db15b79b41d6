/*
 * Drives the native engine for one scan. start builds an engine whose events reach both the
 * caller's callback and the listener, publishes it in SmartMedicJni.smartMedicJni and begins
 * checkAll. stop, pause, resume, cancel and finish act on that engine and do nothing before start
 * or after finish. checkPackage builds its own engine with no callback, independent of any running
 * scan.
 */
package app.engine.scan.task;

import android.content.Context;
import android.content.pm.PackageManager;

import app.log.FileLogger;
import app.log.config.ScanConfig;
import app.scan.ScanAnimations;
import com.solrelia.smartmedic.core.SmartMedicJni;

/**
 * One engine scan task: the whole-device check of the background scan, or the check of one installed
 * package (checkPackage). Without the engine library nothing is scanned and checkPackage finds nothing.
 */
public final class EngineScanTask {
    public final Context context;
    public SmartMedicJni engine;
    public ScanAnimations listener;
    /**
     * This flag is read only in start, so changing it afterwards does not affect a check already
     * running.
     */
    public boolean enabled = true;
    public boolean paused;
    public int option;

    public EngineScanTask(Context context) {
        this.context = context;
    }

    public void setListener(ScanAnimations listener) {
        this.listener = listener;
    }

    public void setOption(int option) {
        this.option = option;
    }

    /** Whether the engine also checks the installed packages. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void start(final SmartMedicJni.EventCallback callback) {
        if (!SmartMedicJni.loaded) {
            return;
        }
        // Each event goes first to the caller's callback and then to the listener, and either may
        // be null.
        engine = new SmartMedicJni(context, new SmartMedicJni.EventCallback() {
            @Override
            public void onEvent(int eventId, String message) {
                if (callback != null) {
                    callback.onEvent(eventId, message);
                }
                if (listener != null) {
                    listener.onEvent(eventId, message);
                }
            }
        }, ScanConfig.license_key, ScanConfig.site_id);
        // Kept in a static field so other code can reach the running engine; each start replaces
        // it.
        SmartMedicJni.smartMedicJni = engine;
        engine.checkAll(false, enabled);
    }

    public void stop() {
        if (engine != null) {
            engine.setStopped();
        }
    }

    public void cancel() {
        if (engine != null) {
            engine.setStopped();
            engine.cancel();
        }
    }

    public void pause() {
        paused = true;
        stop();
    }

    public void resume() {
        paused = false;
        if (engine != null) {
            // resume only clears the stopped flag and does not begin a new check.
            engine.stopped = false;
        }
    }

    public void finish() {
        cancel();
        // With the engine dropped, stop, cancel and resume do nothing until the next start.
        engine = null;
    }

    /** Checks one installed package's file; returns the detection name, or "" when nothing is found. */
    public String checkPackage(String packageName) {
        if (!SmartMedicJni.loaded) {
            return "";
        }
        try {
            String apk = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            String found = new SmartMedicJni(context, null, ScanConfig.license_key, ScanConfig.site_id).checkFile(apk);
            return found == null ? "" : found;
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.log("EngineScanTask", e.getMessage());
            return "";
        }
    }
}
