/*
 * Writes scanner messages to the debug log only while debug is on.
 */
package app.log;

import android.util.Log;

import app.log.config.ScanConfig;

/** Scanner log: writes through to the debug log while ScanConfig.debug is set (also in the isolated process). */
public final class FileLogger {

    public static void log(String tag, String msg) {
        if (ScanConfig.debug) {
            // A null or empty tag becomes "FileLogger", and a null message prints as "null".
            Log.d(tag == null || tag.length() == 0 ? "FileLogger" : tag, String.valueOf(msg));
        }
    }
}
