/*
 * Splits the engine's package string on commas, semicolons or newlines and drops blank entries.
 */
package app.engine.scan;

import android.content.Context;

import app.log.config.ScanConfig;
import com.solrelia.smartmedic.core.SmartMedicJni;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's remote-control app check. It asks the native engine through SmartMedicJni;
 * without the engine library (the case here) the engine reports no package, so the list is empty.
 */
public final class RemoteControlChecker {

    public static List<String> CheckRmControl(Context context) {
        List<String> packages = new ArrayList<>();
        if (!SmartMedicJni.loaded) {
            return packages;
        }
        String found = new SmartMedicJni(context, null, ScanConfig.license_key, ScanConfig.site_id).getRmAllPkgInfo();
        for (String pkg : found.split("\\s*[,;\\n]\\s*")) {
            if (pkg.length() > 0) {
                packages.add(pkg);
            }
        }
        return packages;
    }
}
