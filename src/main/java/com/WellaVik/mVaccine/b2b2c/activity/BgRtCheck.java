/*
 * Shows one of five non-cancelable dialogs, chosen by an integer extra (0, 1, 2, 94 or 93), and
 * turns the button press into a result code, with extra keys and resource names taken from
 * StringDecoder. For codes 0, 1 and 2, the positive button also calls sendResultBroadcast, which
 * runs only when ScanScreen.useBroadcast is set. It delivers the code by explicit broadcast to
 * each matching receiver in this package, or otherwise by a package-prefixed implicit action.
 * cancelNotifications clears the scan and result notifications on paths 0, 1-positive and 93. Code
 * 93 ends by killing the app's own process; any other value builds no dialog and does not finish
 * the activity.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;

import java.util.List;

import app.log.FileLogger;
import app.util.ScanScreen;
import core.text.codec.strings.StringDecoder;

public final class BgRtCheck extends Activity {

    /**
     * onActivityResult finishes the activity only for results carrying this code.
     */
    public static final int REQUEST_CODE = 777;
    /**
     * Shared title for codes 0, 1, 2 and 93; code 94 loads its own title resource.
     */
    public String title = "";



    /**
     * Returns 0 when no resource matches, which makes the surrounding getString call throw
     * Resources.NotFoundException.
     */
    public int getResourceId(String type, String name)
    {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    public void sendResultBroadcast( int result ) {

        // Everything, including the setResult call here, is skipped when broadcasting is off;
        // callers set the result themselves beforehand anyway.
        if (ScanScreen.useBroadcast) {
            setResult(result);
            final Intent intent = new Intent();
            String action = StringDecoder.decode("");
            intent.setAction(action);
            intent.putExtra(StringDecoder.decode(""), result);
            boolean broadcasted = false;
            PackageManager pm = getPackageManager();
            // queryBroadcastReceivers lists manifest-declared receivers for this action from all
            // installed apps; the loop keeps only those whose package name equals ours, ignoring
            // case.
            List<ResolveInfo> veList = pm.queryBroadcastReceivers(intent, 0);


            // Send explicitly to every receiver of this package
            for (ResolveInfo rInfo : veList) {
                if (getPackageName().equalsIgnoreCase(rInfo.activityInfo.applicationInfo.packageName)) {
                    broadcasted = true;
                    FileLogger.log("", StringDecoder.decode("") + getPackageName() + StringDecoder.decode("") + action);
                    FileLogger.log("", StringDecoder.decode("") + rInfo.activityInfo.applicationInfo.packageName + StringDecoder.decode("") + rInfo.activityInfo.name);
                    // Each target gets its own copy with an explicit component, leaving the base
                    // intent unchanged; explicit delivery reaches manifest receivers that recent
                    // Android releases skip for most implicit broadcasts.
                    Intent intent1 = new Intent(intent);
                    intent1.setComponent(new ComponentName(rInfo.activityInfo.applicationInfo.packageName, rInfo.activityInfo.name));
                    sendBroadcast(intent1);
                }
            }

            // No receiver found: fall back to a package-specific action
            if (broadcasted == false) {
                Intent intent1 = new Intent();
                // Fallback action is this package's name followed by a decoded suffix, sent
                // implicitly with the same result extra.
                String action1 = getPackageName() + StringDecoder.decode("");
                intent1.setAction(action1);
                intent1.putExtra(StringDecoder.decode(""), result);
                FileLogger.log("", StringDecoder.decode("") + action1);
                sendBroadcast(intent1);
            }

        }
    }

    public void cancelNotifications() {
        // The service name comes from StringDecoder and is cast to NotificationManager; cancelling
        // an id that is not showing does nothing.
        NotificationManager nm = (NotificationManager) getSystemService(StringDecoder.decode(""));
        nm.cancel(ScanScreen.SCAN_NOTI_ID);
        nm.cancel(ScanScreen.RESULT_NOTI_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {

            finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Stays null for unrecognized codes, so no dialog is shown.
        AlertDialog dialog = null;

        Intent intent = getIntent();

        title = getString(getResourceId(StringDecoder.decode(""), StringDecoder.decode("")));

        // A missing extra defaults to 0 and so takes the first dialog path.
        int result = intent.getIntExtra(StringDecoder.decode(""), 0);
        // One message per code 0, 1 or 2; each branch shows only its own.
        String logMessage = intent.getStringExtra(StringDecoder.decode(""));
        String logMessage2 = intent.getStringExtra(StringDecoder.decode(""));
        String logMessage3 = intent.getStringExtra(StringDecoder.decode(""));

        if(result == 0)
        {
            dialog = new AlertDialog.Builder(this).
                    setTitle(title).
                    setMessage(logMessage).
                    setCancelable(false).
                    setPositiveButton(getString(getResourceId(StringDecoder.decode(""), StringDecoder.decode(""))),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The order is: clear notifications, set 1200, request finish,
                                    // send the whole task to the back, then broadcast.
                                    cancelNotifications();
                                    dialog.dismiss();
                                    BgRtCheck.this.setResult(1200);
                                    BgRtCheck.this.finish();
                                    BgRtCheck.this.moveTaskToBack(true);
                                    sendResultBroadcast(1200);
                                    BgRtCheck.this.finish();


                                }
                            }).
                    create();

            // The dialog is shown only if the activity has not started finishing.
            if (!isFinishing() && dialog != null) {
                dialog.show();
            }

        }
        else if(result == 1)
        {
            dialog = new AlertDialog.Builder(this).
                    setTitle(title).
                    setMessage(logMessage2).
                    setCancelable(false).
                    setPositiveButton(getString(getResourceId(StringDecoder.decode(""), StringDecoder.decode(""))),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    cancelNotifications();
                                    dialog.dismiss();
                                    BgRtCheck.this.setResult(1210);
                                    BgRtCheck.this.finish();
                                    BgRtCheck.this.moveTaskToBack(true);

                                    sendResultBroadcast(1210);
                                    BgRtCheck.this.finish();


                                }
                            })
                    .setNegativeButton(getString(getResourceId(StringDecoder.decode(""), StringDecoder.decode(""))),
                            new DialogInterface.OnClickListener() {
                                // The negative button sets the same 1210 as the positive one but
                                // sends no broadcast and leaves notifications and the task alone,
                                // so only the broadcast tells the two choices apart.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    BgRtCheck.this.setResult(1210);
                                    BgRtCheck.this.finish();

                                }
                            }).
                    create();

            if (!isFinishing() && dialog != null) {
                dialog.show();
            }


        }
        else if(result == 2)
        {
            dialog = new AlertDialog.Builder(this).
                    setTitle(title).
                    setMessage(logMessage3).
                    setCancelable(false).
                    setPositiveButton(getString(getResourceId(StringDecoder.decode(""), StringDecoder.decode(""))),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Code 2 leaves notifications and the task in place, and only
                                    // reports 1220.
                                    dialog.dismiss();

                                    BgRtCheck.this.setResult(1220);

                                    sendResultBroadcast(1220);
                                    BgRtCheck.this.finish();


                                }
                            }).
                    create();

            if (!isFinishing() && dialog != null) {
                dialog.show();
            }
        }
        else if(result == 94)
        {
            // Code 94 uses its own title and message resources and sets 1200 without any broadcast
            // or notification change.
            String mvMessage = getString(getResourceId(StringDecoder.decode(""), StringDecoder.decode("")));


            dialog = new AlertDialog.Builder(this).
                    setTitle(getString(getResourceId(StringDecoder.decode(""), StringDecoder.decode("")))).
                    setMessage(mvMessage).
                    setCancelable(false).
                    setPositiveButton(getString(getResourceId(StringDecoder.decode(""), StringDecoder.decode(""))),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    BgRtCheck.this.setResult(1200);
                                    BgRtCheck.this.finish();



                                }
                            })

                    .create();

            if (!isFinishing() && dialog != null) {
                dialog.show();
            }
        }
        else if(result == 93)
        {

            // The application list extra is put before a separator and a resource message;
            // StringBuilder.insert turns a null extra into the text "null".
            String applications = intent.getStringExtra(StringDecoder.decode(""));

            dialog = new AlertDialog.Builder(this).
                    setTitle(title).
                    setMessage(new StringBuilder().insert(0, applications).append(StringDecoder.decode("")).append(getString(getResourceId(StringDecoder.decode(""), StringDecoder.decode("")))).toString()).
                    setCancelable(false).
                    setPositiveButton( getString(getResourceId(StringDecoder.decode(""), StringDecoder.decode(""))),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // After the notifications are cleared, 1200 is set and the
                                    // task goes back, killing our own pid ends every component of
                                    // the app process; no broadcast is sent on this path.
                                    cancelNotifications();
                                    dialog.dismiss();

                                    BgRtCheck.this.setResult(1200);
                                    BgRtCheck.this.finish();
                                    BgRtCheck.this.moveTaskToBack(true);

                                    BgRtCheck.this.finish();

                                    // Process End
                                    Process.killProcess( Process.myPid() );

                                }
                            })

                    .create();

            if (!isFinishing() && dialog != null) {
                dialog.show();
            }
        }

    }

}
