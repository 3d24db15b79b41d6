/*
 * Hosts one ScanFragment at a time in a single container and swaps it with setFragment, while
 * resultDb gives the pages an empty detection list for this session. Back is held while the
 * current page's task is scanning; otherwise the result code tells the caller whether the result
 * page was reached.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.scan.DialogRunnable;
import app.scan.ScanFragment;
import app.util.ServiceDisconnectedLog;
import app.util.TraceLog;
import app.util.VListDatabase;

/** Host of the fragment scan UI: the scan page first, then the result or clean page the scan asks for. */
public final class UiScanActivity extends Activity {
    public VListDatabase resultDb;
    public ScanFragment current;

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId(this, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode("")));
        resultDb = VListDatabase.open(getApplicationContext(), TraceLog.decodeXor(""), null, 1);
        // Clears rows left by an earlier session before the first page appears.
        resultDb.deleteVList();
        setFragment(ScanFragment.PAGE_SCAN, 0, null);
    }

    public void setFragment(int id, int arg, int[] extras) {
        // The new page replaces the old one in the container; commitAllowingStateLoss lets this
        // run even after state is saved, and then the change can be lost if the activity is
        // recreated.
        current = ScanFragment.newPage(id, extras);
        getFragmentManager().beginTransaction()
                .replace(getResourceId(this, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode("")), current)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // While a scan runs, back only asks for the stop dialog (code 804) once and never leaves
        // the screen.
        if (current != null && current.scanTask != null && current.scanTask.scanning) {
            if (!current.scanTask.stopDialogShown) {
                runOnUiThread(new DialogRunnable(current.scanTask, 804, null));
            }
            return;
        }
        // 1100 when the result page is showing, otherwise 1000, including when no page exists.
        setResult(current != null && current.page == ScanFragment.PAGE_RESULT ? 1100 : 1000);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (resultDb != null) {
            resultDb.closeDatabase();
        }
        super.onDestroy();
    }
}
