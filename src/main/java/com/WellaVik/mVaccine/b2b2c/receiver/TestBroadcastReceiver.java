/*
 * Logs each received broadcast when debug is on, and for the realtime virus detection action also
 * logs one string extra; it changes no state.
 */
package com.WellaVik.mVaccine.b2b2c.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.ScanScreen;
import app.util.ValueTriple;

public final class TestBroadcastReceiver extends BroadcastReceiver {
    public static final String REALTIME_VIRUS_DETECTED = "com.WellaVik.mVaccine.b2b2c.action.REALTIME_VIRUS_DETECTED";

    public TestBroadcastReceiver() { }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ScanScreen.debug) Log.d("TestBroadcastReceiver", ValueTriple.decode("") + intent.getAction());

        // Only this action has its extra logged; other actions stop after the first log line.
        if (REALTIME_VIRUS_DETECTED.equals(intent.getAction())) {
            if (ScanScreen.debug) Log.d("TestBroadcastReceiver", ValueTriple.decode("") + intent.getStringExtra(ValueTriple.decode("")));
        }
    }
}
