/*
 * Runs as a screenless activity started for a result: onCreate reads its options from the intent,
 * opens the shared VListDatabase once per process, sets up the engine and, when no other scan is
 * marked running, hands the work to BgScanWorkerThread. The worker and the engine report back
 * through handler messages (5, 11, 12, 92 to 96, 200), which show or dismiss the spinner and the
 * dialogs whose listeners decide the outcome. The result code reaches the caller through
 * setResult, set here directly or copied from a child started with REQUEST_CODE.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import app.engine.scan.task.EngineScanTask;
import app.log.FileLogger;
import app.util.ResourceNameResolver;
import app.util.RootCheckState;
import app.util.ScanResultHandler;
import app.util.ScanScreen;
import app.util.VListDatabase;
import app.util.ValueTriple;
import c.a.a.a.ui.BgScanCloseListener;
import c.a.a.a.ui.BgScanDeferListener;
import c.a.a.a.ui.BgScanExitListener;
import c.a.a.a.ui.BgScanFinishListener;
import c.a.a.a.ui.BgScanKeepListener;
import c.a.a.a.ui.BgScanRetryListener;
import c.a.a.a.ui.BgScanStopThread;
import c.a.a.a.ui.BgScanWorkerThread;
import com.solrelia.smartmedic.core.SmartMedicJni;
import lib.engine.core.EngineSetup;
import lib.engine.core.ScanEngine;
import lib.engine.core.impl.ScanEngineImpl;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The background ("mini") scan: no screen of its own. BgScanWorkerThread runs the engine and the scan task;
 * this activity shows its dialogs and hands back the result code. Without the engine it returns 1000 at once.
 */
public final class BackgroundScanActivity extends Activity {
    /**
     * Request code of the child activity whose result code is passed straight through in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 777;
    /**
     * The lock, the database helper and stateFlag are static, so every instance in the process
     * shares them; dbHelper is created on the first onCreate and is not closed in this class.
     */
    public static ReentrantLock scanLock = new ReentrantLock();
    public static VListDatabase dbHelper;
    public static int stateFlag = 0;

    /**
     * Read by message 5 so that a result code set earlier is not overwritten with 1000.
     */
    public boolean resultSent;
    public boolean isDeferred;
    public boolean isPending;
    public boolean resumeMode;
    public boolean finishOnStart;
    public boolean showProgress;
    public boolean hasLocalScan;
    public boolean hasRemoteScan;
    public boolean hasLocalPending;
    public boolean hasRemotePending;
    public boolean needsRefresh;
    public boolean saveEnabled;
    public boolean hasRmControl;
    public int scanOption;
    public String selectedPath;
    public List<String> targetList;
    public String scanTarget;
    public EngineScanTask scanTask;
    public ScanEngine scanEngine;
    public ProgressDialog progressDialog;
    public AlertDialog dialog;

    /**
     * Only logs each engine event with its id and message; it does not touch the UI.
     */
    public final SmartMedicJni.EventCallback scanListener = new SmartMedicJni.EventCallback() {
        @Override
        public void onEvent(int eventId, String message) {
            FileLogger.log("BackgroundScanActivity", eventId + " " + message);
        }
    };

    /**
     * Created with the activity on the main thread, so messages posted from the worker thread are
     * handled there and may safely touch dialogs.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Configuration missing: a toast, then finish with 1000 unless a result was already
            // sent.
            case 5:
                ScanScreen.ToastMessage(getBaseContext(), ScanScreen.MVACCINE_CONFIG_NOT_SET);
                if (!resultSent) {
                    setResult(1000);
                }
                finish();
                break;
            case 11:
                // The isFinishing checks keep dismiss and show away from a window that is being
                // torn down.
                if (progressDialog != null && !isFinishing()) {
                    progressDialog.dismiss();
                }
                break;
            case 12:
                // Every message 12 builds a new spinner and replaces the field; message 11 and
                // onDestroy dismiss the one last stored.
                progressDialog = new ProgressDialog(BackgroundScanActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(getResourceId(ValueTriple.decodeXor(""), ResourceNameResolver.resolve(""))));
                if (!isFinishing()) {
                    progressDialog.show();
                }
                break;
            // The dialog messages differ only in their listeners; 96 is the one case that adds a
            // second button.
            case 92:
                showDialog(new BgScanExitListener(BackgroundScanActivity.this), null);
                break;
            case 94:
                showDialog(new BgScanFinishListener(BackgroundScanActivity.this), null);
                break;
            case 95:
                showDialog(new BgScanRetryListener(BackgroundScanActivity.this), null);
                break;
            case 96:
                showDialog(new BgScanKeepListener(BackgroundScanActivity.this), new BgScanDeferListener(BackgroundScanActivity.this));
                break;
            case 200:
                showDialog(new BgScanCloseListener(BackgroundScanActivity.this), null);
                break;
            default:
                break;
            }
        }
    };

    public int getResourceId(String type, String name) {
        // Looks a resource up by name at run time and returns 0 when no resource of that type and
        // name exists; getString(0) then throws.
        return getResources().getIdentifier(name, type, getPackageName());
    }

    private void showDialog(DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // The alert is not cancelable, so the user leaves it only through a button, and the
        // negative button is added only when a listener is given.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))))
                .setMessage(getString(getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))))
                .setCancelable(false)
                .setPositiveButton(getString(getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))), positive);
        if (negative != null) {
            builder.setNegativeButton(getString(getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))), negative);
        }
        // The dialog field keeps only the latest alert, which onDestroy dismisses.
        dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /** Reports the scan's state (101 started again, 102 started, 103 done) to the app that uses the scanner. */
    public static void sendStatus(BackgroundScanActivity activity, int status) throws Exception {
        // Declared to throw, so callers must catch whatever the result handler raises.
        ScanResultHandler.handleResult(activity.getApplicationContext(), status);
    }

    public static void prepareScan(BackgroundScanActivity activity) {
        // Must run before startScan so that the engine's messages reach this activity's handler.
        activity.scanEngine.setHandler(activity.handler);
    }

    /** Runs the engine scan; with resume set, a scan still running goes on. Returns whether a scan runs. */
    public static boolean startScan(BackgroundScanActivity activity, boolean resume) {
        // Without the native library no scan can run, so the answer is false at once.
        if (!SmartMedicJni.loaded) {
            return false;
        }
        // With resume set, a scan that is already running is left alone rather than started twice.
        if (resume && activity.scanEngine.isStarted()) {
            return true;
        }
        activity.scanEngine.runScan();
        // The answer is isStarted after runScan, not an assumed success.
        return activity.scanEngine.isStarted();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No title and no transition animation, so the launch shows nothing of its own.
        overridePendingTransition(0, 0);
        if (dbHelper == null) {
            // Opened once per process at version 1; later instances reuse the same helper.
            dbHelper = VListDatabase.open(getApplicationContext(), ResourceNameResolver.resolve(""), null, 1);
        }
        Intent intent = getIntent();
        // When an extra is absent, local scan and RM control default to on, the other flags to
        // off, the option to 0 and the path and target to null.
        showProgress = intent.getBooleanExtra(ResourceNameResolver.resolve(""), false);
        hasLocalScan = intent.getBooleanExtra(ValueTriple.decodeXor(""), true);
        hasRemoteScan = intent.getBooleanExtra(ResourceNameResolver.resolve(""), false);
        saveEnabled = intent.getBooleanExtra(ValueTriple.decodeXor(""), false);
        hasRmControl = intent.getBooleanExtra(ResourceNameResolver.resolve(""), true);
        finishOnStart = intent.getBooleanExtra(ValueTriple.decodeXor(""), false);
        resumeMode = intent.getBooleanExtra(ResourceNameResolver.resolve(""), false);
        scanOption = intent.getIntExtra(ValueTriple.decodeXor(""), 0);
        selectedPath = intent.getStringExtra(ResourceNameResolver.resolve(""));
        scanTarget = intent.getStringExtra(ValueTriple.decodeXor(""));
        // Marks a scan request before the engine setup and the checks below.
        RootCheckState.isRunFgOrBg = true;
        try {
            // A failing engine setup is only printed; the loaded check that follows decides
            // whether to go on.
            EngineSetup.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Answers 1000 at once when the library is missing or either scan flag is set, so no
        // second scan is started from here while one is marked running.
        if (!SmartMedicJni.loaded || RootCheckState.isRunFromScanActivity || RootCheckState.isRunFromBackgroundScanActivity) {
            setResult(1000);
            finish();
            return;
        }
        // scanEngine is assigned before the worker thread starts.
        scanEngine = new ScanEngineImpl(this);
        new BgScanWorkerThread(this).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's result code becomes this activity's result unchanged, and this activity
        // closes with it.
        if (requestCode == REQUEST_CODE) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed before the window goes away.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The stop runs on its own thread, and the activity finishes right away without waiting
        // for it.
        new BgScanStopThread(this).start();
        super.onBackPressed();
    }
}
