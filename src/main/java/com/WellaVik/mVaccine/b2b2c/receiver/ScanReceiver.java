/*
 * Once a license key is set, hands package names from some broadcasts to OnInstallService for
 * scanning. Two decoded actions take the package name from the intent data, add the debug flag and
 * start the service, in foreground form from Android O on. Three more actions only log when debug
 * is on, and anything else is ignored.
 */
package com.WellaVik.mVaccine.b2b2c.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lib.engine.core.scan.ScanConstants;
import app.util.ScanScreen;
import app.util.RootCheckState;
import app.util.ValueTriple;
import app.log.FileLogger;
import app.log.config.ScanConfig;

import com.WellaVik.mVaccine.b2b2c.service.OnInstallService;

public final class ScanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            /** 라이선스 키값 유효성 체크 **/
            if (ScanConfig.license_key.length() > 0) {
                // Either of these two actions leads to a scan.
                if (ScanConstants.decode("").equals(intent.getAction()) || ValueTriple.decode("").equals(intent.getAction())) {
                    if (ScanScreen.debug)
                        Log.d("", ScanConstants.decode("") + intent.getDataString() + ValueTriple.decode("") + RootCheckState.isRunFromScanActivity + ScanConstants.decode("") + RootCheckState.isRunFromBackgroundScanActivity);
                    // Drops the first eight characters, the length of a "package:" prefix, which
                    // leaves the package name. A null data string throws NullPointerException
                    // here, and neither catch handles it.
                    String pkgName = intent.getDataString().substring(8);

                    Intent intentService = new Intent(context, OnInstallService.class);
                    intentService.setAction(ValueTriple.decode(""));
                    intentService.putExtra(ScanConstants.decode(""), pkgName);
                    intentService.putExtra(ValueTriple.decode(""), ScanScreen.debug);
                    FileLogger.log("", ScanConstants.decode(""));
					
                    // From Android O a background start must use startForegroundService, and the
                    // service then has to call startForeground, which OnInstallService does.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
						context.startService(intentService);
					} else {
						context.startForegroundService(intentService);
					}
                    return;
                }
                else if (ValueTriple.decode("").equals(intent.getAction())) {
                    if (ScanScreen.debug) Log.d("", ScanConstants.decode("") + intent.getDataString());
                    return;
                } else if (ValueTriple.decode("").equals(intent.getAction())) {
                    if (ScanScreen.debug) Log.d("", ScanConstants.decode("") + intent.getDataString());
                    return;
                } else if (ValueTriple.decode("").equals(intent.getAction())) {
                    if (ScanScreen.debug) Log.d("", ScanConstants.decode("") + intent.getDataString());
                    return;
                }
            }
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

}
