/*
 * Takes one of two paths, depending on whether a code is present. With no code it starts the
 * result list activity. A code becomes a broadcast limited to this app, sent only while
 * ScanScreen.useBroadcast is on and logged before sending.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import app.log.FileLogger;
import com.WellaVik.mVaccine.b2b2c.activity.ResultLogActivity;

/**
 * Hands a scan result to the app that uses the scanner: a result code goes out as the app's own result
 * broadcast (received by CodeReceiver) while ScanScreen.useBroadcast is set; a detection without a code (install scan) opens the result list.
 */
public final class ScanResultHandler {

    public static void handleResult(Context context, Integer code) {
        if (code == null) {
            Intent list = new Intent(context, ResultLogActivity.class);
            // The context may be a service or receiver, and starting an activity from outside an
            // activity requires NEW_TASK.
            list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(list);
            return;
        }
        if (!ScanScreen.useBroadcast) {
            // With broadcasts off, the code is dropped silently.
            return;
        }
        Intent intent = new Intent(context.getPackageName() + ServiceDisconnectedLog.decode(""));
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(context.getPackageName());
        // The code travels as an int extra, so the receiver reads it with getIntExtra.
        intent.putExtra(ResourceNameResolver.decodeString(""), code.intValue());
        FileLogger.log("ScanResultHandler", intent.getAction() + " " + code);
        context.sendBroadcast(intent);
    }
}
