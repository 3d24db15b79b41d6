/*
 * Started service that scans one reported package. onStartCommand records startId, checks that the
 * intent has an action and extras, and copies the debug extra into both debug flags. On the
 * expected action with a package extra, it goes foreground from Android O on, then starts
 * InstallScanThread if the package is installed. Every other path ends in stopWithReason, which
 * logs the reason with startId and stops the service. onDestroy removes the foreground
 * notification.
 */
package com.WellaVik.mVaccine.b2b2c.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.install.InstallScanThread;
import app.util.ScanScreen;
import app.util.NotificationUtil;
import app.util.ServiceDisconnectedLog;
import app.util.FileScanner;
import lib.engine.core.scan.ScanConstants;
import app.log.FileLogger;
import app.log.config.ScanConfig;

public final class OnInstallService extends Service {
    public final String logTag = OnInstallService.class.getSimpleName();
    public static final class AccessTag { }
    public int startId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the startForeground call, which posts this notification id only from Android O
        // on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager)getSystemService(ServiceDisconnectedLog.decode(""));
            mNotificationManager.cancel(ScanScreen.REALTIME_SCAN_NOTI_ID);
        }
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;

        if (intent != null && intent.getAction() != null && intent.getExtras() != null) {
            // The debug extra defaults to false and overwrites both shared debug flags on each
            // start.
            ScanConfig.debug = ScanScreen.debug = intent.getBooleanExtra(ScanConstants.decode(""), false);

            Bundle bundle = intent.getExtras();

            if (intent.getAction().equals(ServiceDisconnectedLog.decode("")) && bundle.containsKey(ScanConstants.decode(""))) {
                // The service was started with startForegroundService on these versions, so it
                // must post a foreground notification promptly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // Title, message and channel are looked up by resource name. getIdentifier
                    // returns 0 for an unknown name, and getString then throws
                    // Resources.NotFoundException.
                    String channelId = ScanConstants.decode("");
                    getString(getResourceId(ScanConstants.decode(""), ServiceDisconnectedLog.decode("")));
                    String title = getString(getResourceId(ScanConstants.decode(""), ServiceDisconnectedLog.decode("")));
                    String message = getString(getResourceId(ScanConstants.decode(""), ServiceDisconnectedLog.decode("")));

                    startForeground(ScanScreen.REALTIME_SCAN_NOTI_ID, NotificationUtil.build(getApplicationContext(), null, title, message, message, getResourceId(ScanConstants.decode(""), channelId), true, false));
                }

                String installedPkgName = bundle.getString(ServiceDisconnectedLog.decode(""));
                if (FileScanner.isPackageInstalled(getApplicationContext().getPackageManager(), installedPkgName)) {
                    // The thread receives this service, and the method returns here without
                    // calling stopSelf.
                    new InstallScanThread(this, installedPkgName,null).start();
                    return Service.START_NOT_STICKY;
                } else {
                    stopWithReason("");
                }
            } else {
                stopWithReason(ScanConstants.decode(""));
            }
        } else {
            stopWithReason(ServiceDisconnectedLog.decode(""));
        }

        return Service.START_NOT_STICKY;
    }
    
    public void stopWithReason(String reason) {
        FileLogger.log(logTag, ServiceDisconnectedLog.decode("") + reason + ScanConstants.decode("") + startId);
        // stopSelf without an id stops the service even if a later start is pending.
        stopSelf();
    }

	public int getResourceId(String resourceType, String resourceName) {
		return getResources().getIdentifier(resourceName, resourceType, getPackageName());
	}
}
