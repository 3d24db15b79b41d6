/*
 * Shows a non-cancelable scan-result dialog chosen in onCreate from intent extras. Each button
 * press becomes a result code that is set with setResult and passed to
 * ScanResultHandler.handleResult before this activity finishes. When the warning extra is true, an
 * integer code extra picks the title resource type and the buttons. Some of those buttons also
 * close the whole task through cancelAndExit, clear the scan notification or write
 * BackgroundScanActivity.stateFlag. Otherwise a generic dialog either opens ResultLogActivity,
 * whose outcome comes back through onActivityResult and is forwarded the same way, or closes with
 * 1100. The public fields hold the incoming extras so openResultLog can pass them on.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.log.FileLogger;
import app.util.NotificationUtil;
import app.util.ScanScreen;
import app.util.ScanResultHandler;
import app.util.TraceLog;

public final class BackgroundScan extends Activity {

    /**
     * Tag used for FileLogger entries from this activity.
     */
    public static final String TAG = BackgroundScan.class.getSimpleName();

    /**
     * Request code for ResultLogActivity; onActivityResult only acts on results carrying it.
     */
    public static final int REQUEST_CODE = 777;

    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing.
     */
    public AlertDialog dialog;
    /**
     * Set only in the warning branch, from an int extra that defaults to 0; a code other than
     * 1200, 1210, 1220, 1240 or 1250 adds no button to the dialog.
     */
    public int resultCode;
    /**
     * These flags and logMessage are copied from the launching intent in onCreate and forwarded
     * unchanged by openResultLog; each flag is false when its extra is absent, and logMessage is
     * null.
     */
    public boolean warningShown = false;
    public boolean reportSent = false;
    public boolean forceQuit = false;
    public String logMessage;

    /**
     * Resolves a resource id by type and name in this app's package at runtime; it returns 0 when
     * nothing matches, and getString(0) then throws Resources.NotFoundException.
     */
    public int getResourceId(String type, String name)
    {

        return getResources().getIdentifier(name, type, getPackageName());
    }


    /**
     * Static and taking the activity so the dialog listeners can call it; the result comes back to
     * onActivityResult while this activity stays open underneath.
     */
    public static void openResultLog(BackgroundScan scan) {
        Intent intent = new Intent(scan, ResultLogActivity.class);
        intent.putExtra(TraceLog.decodeXor(""), scan.logMessage);
        // This extra is always false here, unlike the others, which come from the saved fields.
        intent.putExtra(TraceLog.decodeXor(""), false);
        intent.putExtra(TraceLog.decodeXor(""), scan.warningShown);
        intent.putExtra(TraceLog.decodeXor(""), scan.reportSent);
        intent.putExtra(TraceLog.decodeXor(""), scan.forceQuit);
        scan.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The log screen's result code becomes this activity's own result and is reported to the
        // handler before finishing; other request codes leave the activity open.
        if (requestCode == REQUEST_CODE) {
            setResult(resultCode);
            ScanResultHandler.handleResult(this, resultCode);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is added, so this runs first; with
        // the zero transition, the dialog host appears without a title bar or animation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);

        // Extras are stored in fields before branching so openResultLog can forward them whichever
        // dialog is shown.
        Intent intent = getIntent();
        logMessage = intent.getStringExtra(TraceLog.decodeXor(""));
        warningShown = intent.getBooleanExtra(TraceLog.decodeXor(""), false);
        forceQuit = intent.getBooleanExtra(TraceLog.decodeXor(""), false);
        reportSent = intent.getBooleanExtra(TraceLog.decodeXor(""), false);

        // This flag picks between the code-specific dialog and the generic log dialog, and is
        // logged before the choice.
        boolean warning = intent.getBooleanExtra(TraceLog.decodeXor(""), false);

        FileLogger.log(TAG, TraceLog.decodeXor("") + warning);

        if (warning) {
            // The warning dialog shows a message read into a local variable here, not the
            // logMessage field.
            String logMessage = intent.getStringExtra(TraceLog.decodeXor(""));
            resultCode = intent.getIntExtra(TraceLog.decodeXor(""), 0);
            String buttonText;

            // The title resource type depends on the result code
            String where;
            // Only 1250 uses the first resource type for the title; every other code, including
            // unknown ones, uses the second.
            if(resultCode == 1250){
                where = TraceLog.decodeXor("");
            } else {
                where = TraceLog.decodeXor("");
            }
            String title = getString(getResourceId(where, TraceLog.decodeXor("")));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(logMessage);
            builder.setCancelable(false);

            // Each branch passes the same code to setResult and to the handler, so the caller and
            // the handler see one value; for example, pressing the 1220 button yields result 1220
            // and sets stateFlag to 1.
            if (resultCode == 1200) {

                buttonText = getString(getResourceId(TraceLog.decodeXor(""), TraceLog.decodeXor("")));

                builder.setPositiveButton(buttonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(1200);

                                ScanResultHandler.handleResult(BackgroundScan.this,
                                        1200);

                                // The order is dismiss, finish, close the task, then cancel the
                                // notification through the application context.
                                dialog.dismiss();
                                BackgroundScan.this.finish();
                                cancelAndExit(BackgroundScan.this);
                                NotificationUtil.cancelNotification(getApplicationContext(), ScanScreen.SCAN_NOTI_ID);
                            }
                        });


            }
            else if (resultCode == 1210) {

                buttonText = getString(getResourceId(TraceLog.decodeXor(""), TraceLog.decodeXor("")));

                builder.setPositiveButton(buttonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setResult(1210);

                                ScanResultHandler.handleResult(BackgroundScan.this,
                                        1210);

                                BackgroundScan.this.finish();
                                cancelAndExit(BackgroundScan.this);

                                // The exit button records 2 here, whereas the negative button
                                // below records 1.
                                BackgroundScanActivity.stateFlag = 2;

                                NotificationUtil.cancelNotification(getApplicationContext(), ScanScreen.SCAN_NOTI_ID);
                            }
                        })
                        .setNegativeButton(getString(getResourceId(TraceLog.decodeXor(""), TraceLog.decodeXor(""))),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This path finishes only this activity, keeping the rest
                                        // of the task and the scan notification.
                                        dialog.dismiss();
                                        // no exit
                                        setResult(1210);
                                        BackgroundScan.this.finish();

                                        ScanResultHandler.handleResult(BackgroundScan.this,
                                                1210);

                                        BackgroundScanActivity.stateFlag = 1;
                                    }
                                });
            }
            else if (resultCode == 1220) {

                buttonText = getString(getResourceId(TraceLog.decodeXor(""), TraceLog.decodeXor("")));

                builder.setPositiveButton(buttonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setResult(1220);

                                ScanResultHandler.handleResult(BackgroundScan.this,
                                        1220);

                                BackgroundScan.this.finish();
                                BackgroundScanActivity.stateFlag = 1;

                            }
                        });
            }
            else if (resultCode == 1240) {

                buttonText = getString(getResourceId(TraceLog.decodeXor(""), TraceLog.decodeXor("")));

                builder.setPositiveButton(buttonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unlike the other branches, 1240 closes the task before
                                // dismissing and reporting, and it leaves the notification in
                                // place.
                                cancelAndExit(BackgroundScan.this);
                                dialog.dismiss();
                                setResult(1240);

                                ScanResultHandler.handleResult(BackgroundScan.this,
                                        1240);

                                BackgroundScan.this.finish();
                            }
                        });
            }

            else if(resultCode == 1250){

                buttonText = getString(getResourceId(TraceLog.decodeXor(""), TraceLog.decodeXor("")));

                builder.setPositiveButton(buttonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 1250 only reports and finishes this activity: no task exit, no
                                // notification change, no stateFlag write.
                                dialog.dismiss();

                                setResult(1250);

                                ScanResultHandler.handleResult(BackgroundScan.this,
                                        1250);

                                BackgroundScan.this.finish();

                            }
                        });
            }

            dialog = builder.create();
        }
        else {
            // The generic dialog's positive button keeps this activity alive until the log screen
            // returns, while the negative button reports 1100 directly.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(getResourceId(TraceLog.decodeXor(""), TraceLog.decodeXor(""))))
                    .setMessage(getString(getResourceId(TraceLog.decodeXor(""), TraceLog.decodeXor(""))))
                    .setCancelable(false)
                    .setPositiveButton(getString(getResourceId(TraceLog.decodeXor(""), TraceLog.decodeXor(""))),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openResultLog(BackgroundScan.this);
                                }
                            })

                    .setNegativeButton(getString(getResourceId(TraceLog.decodeXor(""), TraceLog.decodeXor(""))),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(1100);

                                    ScanResultHandler.handleResult(BackgroundScan.this,
                                            1100);

                                    BackgroundScan.this.finish();
                                }
                            }).create();
        }

        if (dialog != null) {
            dialog.show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog that is still showing when the activity is destroyed keeps its
        // window from leaking.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Cancels and closes every activity of this task
    public static void cancelAndExit(BackgroundScan backgroundScan) {

        // finishAffinity throws IllegalStateException while a non-canceled result is pending, so
        // the result is first reset to 0 (RESULT_CANCELED); this replaces any code the caller set
        // just before.
        backgroundScan.setResult(0);

        backgroundScan.finishAffinity();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Repeating the zero transition on pause keeps the exit free of animation too.
        overridePendingTransition(0, 0);
    }
}
