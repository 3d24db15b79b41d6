/*
 * Static helpers with no shared state. Each takes what it needs, a Context, a PackageManager or a
 * File, and either answers from the platform or writes to preferences or the log.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.log.FileLogger;
import com.WellaVik.mVaccine.b2b2c.service.MvcIsolService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/** File and package helpers of the scanner. */
public final class FileScanner {

    public static boolean bindScanService(Context context, ServiceConnection connection) {
        // BIND_AUTO_CREATE creates the service if needed; false means the bind failed and the
        // connection gets no callback.
        return context.bindService(new Intent(context, MvcIsolService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** The engine's data folder. */
    public static String getDataDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** Packages the scan skips: unknown ones and system apps. */
    public static boolean isExcluded(PackageManager pm, String packageName) {
        if (packageName == null) {
            return true;
        }
        try {
            // Only the system flag is tested, so an updated system app is still excluded.
            return (pm.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is gone by the time of the lookup counts as excluded, so the scan
            // skips it.
            return true;
        }
    }

    public static boolean isPackageInstalled(PackageManager pm, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static byte[] readLicenseFile(File file) throws IOException {
        // Sized once from the file length; if the file shrinks, the read stops at end of stream
        // and the tail stays zero.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the array is full.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return data;
    }

    /** Keeps the last scan target so that a refreshed scan starts from it. */
    public static void save(Context context, String scanTarget) {
        // apply writes asynchronously, but a later read in this process sees the value at once.
        context.getSharedPreferences("scanner", Context.MODE_PRIVATE).edit().putString("scan_target", scanTarget).apply();
    }

    /** Reports the detected apps whose entries mention the caller's keyword. */
    public static void scan(Context context, String keyword, ArrayList results) {
        // null results mean there is nothing to check, so nothing is logged.
        if (results == null) {
            return;
        }
        // Rows are raw maps. The break logs each row at most once, at its first String value that
        // contains the keyword.
        for (Object row : results) {
            for (Object value : ((Map) row).values()) {
                if (value instanceof String && ((String) value).contains(keyword)) {
                    FileLogger.log("FileScanner", keyword + " " + row);
                    break;
                }
            }
        }
    }
}
