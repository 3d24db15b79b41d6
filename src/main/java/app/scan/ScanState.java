/*
 * Runs one scan on AsyncTask. onPreExecute and onPostExecute each run a DialogRunnable on the UI
 * thread, around doInBackground, which calls engine.startScan on a worker thread with a
 * ScanListener bound to this state. Progress reaches the UI through publish, which queues
 * onProgressUpdate to move progressDialog. The public fields are shared state that the listener,
 * the dialogs and the fragment read and write: counters, flags, dialogs and result collections.
 */
package app.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.util.VListDatabase;
import lib.engine.core.ScanEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The running scan of the fragment UI: drives the engine off the UI thread and keeps the counts and dialogs. */
public final class ScanState extends AsyncTask<Void, Integer, Void> {
    public Context context;
    public ScanFragment fragment;
    public ScanEngine engine;
    public AlertDialog alertDialog;
    public AlertDialog stopDialog;
    public ProgressDialog progressDialog;
    public int closeState;
    public boolean stopDialogShown;
    public boolean paused;
    public boolean scanning;
    public ImageView scanImageView;
    public ImageView appIconView;
    public int totalCount;
    public int scannedCount;
    public int detectedCount;
    public int flaggedCount;
    public String currentPackage;
    public ArrayList<Map<String, String>> resultList;
    public HashMap<String, String> resultMap;
    public VListDatabase resultDb;

    public ScanState(ScanFragment fragment, ScanEngine engine, VListDatabase resultDb) {
        this.fragment = fragment;
        // The application context outlives the fragment's activity; the fragment must be attached
        // here, or getActivity returns null and this throws.
        this.context = fragment.getActivity().getApplicationContext();
        this.engine = engine;
        this.resultDb = resultDb;
    }

    /**
     * Factory so that dialog buttons get a DialogClickListener tied to this state and the given
     * code.
     */
    public static DialogClickListener createClickListener(ScanState state, int code) {
        return new DialogClickListener(state, code);
    }

    public static AlertDialog createDialog(ScanState state, Activity activity, String title, String message,
            DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // Not cancelable, so back or a tap outside can't close the dialog; only its buttons can.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false);
        // A null listener leaves that button out, so a dialog can have OK only, Cancel only, or
        // both.
        if (positive != null) {
            builder.setPositiveButton(android.R.string.ok, positive);
        }
        if (negative != null) {
            builder.setNegativeButton(android.R.string.cancel, negative);
        }
        return builder.create();
    }

    /**
     * Static relay to publishProgress, which queues the values for onProgressUpdate on the UI
     * thread.
     */
    public static void publish(ScanState state, Integer[] values) {
        state.publishProgress(values);
    }

    @Override
    protected void onPreExecute() {
        new DialogRunnable(this, 9002, null).run();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Whatever startScan does before it returns runs on the worker thread; once it returns,
        // onPostExecute follows on the UI thread.
        engine.startScan(new ScanListener(this));
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first value is used, and updates that arrive before a progress dialog exists
        // are dropped.
        if (progressDialog != null) {
            progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns, with a different code from the start
        // dialog.
        new DialogRunnable(this, 9001, null).run();
    }
}
