/*
 * Holds app-wide static switches for the scan engine and loads its native library at most once per
 * process: it returns at once when already loaded, tries libraryPath if one is set, else the
 * system loader.
 */
package lib.engine.core;

import android.content.Context;

import app.log.FileLogger;
import app.util.FileScanner;
import com.solrelia.smartmedic.core.SmartMedicJni;
import lib.engine.core.scan.ScanConstants;

import java.io.File;

/** Loads the native scan engine and answers where its data lies. Without the library SmartMedicJni.loaded stays false. */
public final class EngineSetup {
    public static boolean isForeground = true;
    public static boolean isLicenseEnabled = false;
    public static boolean useSuffix = false;
    /**
     * Empty means no custom path, so init goes straight to the system loader.
     */
    public static String libraryPath = "";

    public static void init(Context context) throws Exception {
        if (SmartMedicJni.loaded) {
            return;
        }
        // If loading from the custom path fails, control falls through to the system loader below.
        if (libraryPath.length() > 0 && SmartMedicJni.loadLibraryFromPath(libraryPath)) {
            return;
        }
        try {
            System.loadLibrary(ScanConstants.decode(""));
            SmartMedicJni.loaded = true;
        } catch (UnsatisfiedLinkError e) {
            FileLogger.log("EngineSetup", e.getMessage());
        }
    }

    /** Whether the engine's data folder has been set up. */
    public static boolean hasCache(Context context) {
        return new File(FileScanner.getDataDir(context)).isDirectory();
    }

    /** Whether the pattern file is still missing from the app's files. */
    public static boolean needsUpdate(Context context) {
        return !new File(context.getFilesDir(), ScanConstants.decode("")).isFile();
    }
}
