/*
 * Process-wide static state: four flags for the running scan and a single ReentrantLock, which a
 * thread must unlock as many times as it locked. The version helpers read the first line of a file
 * in the app's files folder and never throw; they return empty text on any trouble.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.locks.ReentrantLock;

/** Which scan is running, the lock shared by the engine checks, and the engine's version labels. */
public final class RootCheckState {
    /**
     * Plain non-volatile statics; threads that share them need checkRootLock or other
     * synchronisation to see each other's updates reliably.
     */
    public static boolean isRun = false;
    public static boolean isRunFgOrBg = false;
    public static boolean isRunFromScanActivity = false;
    public static boolean isRunFromBackgroundScanActivity = false;
    public static ReentrantLock checkRootLock = new ReentrantLock();

    /** Version line of the local pattern file; empty while the engine has no pattern. */
    public static String getLocalPatternVersion(Context context) {
        return readFirstLine(new File(context.getFilesDir(), ServiceDisconnectedLog.decode("")));
    }

    /** Date line of the second engine's pattern file; empty while it is absent. */
    public static String getDualEngineDate(Context context) {
        // getDataDir also returns the files folder, so both files sit in the same place.
        return readFirstLine(new File(FileScanner.getDataDir(context), ServiceDisconnectedLog.decode("")));
    }

    /** Display form of an engine detection name: the engine's own prefix is left out. */
    public static String convertVirusName(String name) {
        // Every occurrence is removed, not only a leading one.
        return name.replace(ServiceDisconnectedLog.decode(""), "");
    }

    private static String readFirstLine(File file) {
        // A missing path and a directory both give empty text.
        if (!file.isFile()) {
            return "";
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line = reader.readLine();
                // Trimmed so trailing spaces or a carriage return don't show.
                return line == null ? "" : line.trim();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // Any read failure gives empty text, the same as a missing file.
            return "";
        }
    }
}
