/*
 * Shows the stored list of scan results for installed packages, lets the user ask for flagged
 * packages to be removed, and reports an outcome code to whoever started it. onCreate reads its
 * launch flags from the intent, loads the list through the shared static database, fills each
 * entry with path, size, label and optionally icon via loadPackageInfo, and binds it to the
 * ListView through ResultLogAdapter; onResume repeats the reload. rescanPackages starts one system
 * activity per flagged entry, and onActivityResult checks which packages are gone, deletes them
 * from the database and rebuilds the list. The back, close, menu and dialog exits all report
 * through sendResult, while the notification helpers post or cancel the result and scan
 * notifications according to the flags.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import lib.engine.core.scan.ScanConstants;
import app.util.ScanScreen;
import app.util.NotificationUtil;
import app.util.ResourceNameResolver;
import app.util.ScanResultHandler;
import app.util.ServiceDisconnectedLog;
import app.util.VListDatabase;
import app.util.ValueTriple;
import c.a.a.a.ui.ResultLogAdapter;
import app.text.encoding.keys.StringResourceKey;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public final class ResultLogActivity extends Activity {
    /**
     * Static and shared by every instance of this activity; onCreate opens it only while the
     * reference is null, and onDestroy closes it.
     */
    public static VListDatabase vListDb;

    public static final int REQUEST_CODE = 777;

    public static final String EMPTY_STRING = "";
    /**
     * Each element is a Map holding one row's fields. List positions double as request codes in
     * rescanPackages, so onActivityResult maps results back through pendingIndexes.
     */
    public ArrayList appList;
    public boolean isHighPriority;
    public boolean isRetry;
    public boolean isCured;
    public AlertDialog dialog;
    /**
     * When set, leaving the screen reports at once (1230 if isCured, else 1100) instead of showing
     * the confirmation dialog. It also skips the list refill in onActivityResult and makes
     * refreshNotification return early.
     */
    public boolean isFinal;
    public String sourceTag;
    public NotificationManager notificationManager;
    /**
     * List indexes, stored as strings, of the entries for which the last rescanPackages call
     * started a request.
     */
    public ArrayList pendingIndexes;
    public boolean isFromWidget;
    public boolean isFinishOnBack;
    public boolean isSkipCheck;
    public boolean isCheckUpdate;
    public boolean isFromService = false;
    public boolean isRetryOnly = false;
    /**
     * Compared case-insensitively to decide whether sendResult hands the code to ScanResultHandler
     * or to setResult; onCreate replaces a null extra with EMPTY_STRING.
     */
    public String callerPackage = EMPTY_STRING;
    public boolean isSoundEnabled = false;
    public boolean notifyPending;
    /**
     * Lowest flagged index from the last rescanPackages call, or -1 when nothing matched.
     * onActivityResult reacts only to the result whose request code equals it.
     */
    public int pendingIndex = -1;
    public ListView listView;
    public Button reloadButton;
    public Button closeButton;
    public boolean isAutoRun;
    public boolean isVerbose;
    public boolean isLocked;
    public boolean isSilent;
    /**
     * When set, runStartNotification cancels both notifications right after posting the scan one.
     */
    public boolean isCancelStart = false;

    /**
     * && binds tighter than ||, so the early return fires either when the source tag matches and
     * the caller is not the resolved package, or whenever isFinal is set. Otherwise it reposts the
     * scan-start notification if notifyPending is set, or cancels the result notification.
     */
    private void refreshNotification() {
        if (ResourceNameResolver.resolve("").equals(sourceTag)
                && !callerPackage.equalsIgnoreCase(ServiceDisconnectedLog.resolve(""))
                || isFinal) {
            return;
        }
        if (notifyPending) {
            runStartNotification();
        } else {
            notificationManager = (NotificationManager) getSystemService(ResourceNameResolver.resolve(""));
            notificationManager.cancel(ScanScreen.RESULT_NOTI_ID);
        }
    }

    /**
     * Opens a class-path resource at a resolved prefix followed by name and wraps the stream in a
     * BitmapDrawable. The stream is then closed, with a failed close only logged, and the close is
     * skipped when no stream was found.
     */
    public static Drawable loadDrawable(Class clazz, String name) {
        InputStream inputStream = clazz.getResourceAsStream(new StringBuilder()
                .insert(0, ServiceDisconnectedLog.resolve("")).append(name).toString());
        BitmapDrawable bitmapDrawable = new BitmapDrawable(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmapDrawable;
    }

    /**
     * Codes passed here: 1000 when the list is empty on start or resume, 1010 when removals empty
     * it, and 1230 or 1100 on exit depending on isCured. A caller that matches the resolved name
     * gets the code through ScanResultHandler with the application context; any other caller gets
     * it through this activity's setResult.
     */
    private void sendResult(int code) {
        if (callerPackage != null && callerPackage.equalsIgnoreCase(ServiceDisconnectedLog.resolve(""))) {
            ScanResultHandler.handleResult(getApplicationContext(), code);
        } else {
            setResult(code);
        }
    }

    /**
     * Static entry point the anonymous listeners use to reach sendResult.
     */
    public static void finishWithCode(ResultLogActivity activity, int code) {
        activity.sendResult(code);
    }

    /**
     * Static entry point the close-button listener uses to reach broadcastStatus.
     */
    public static void broadcastFrom(ResultLogActivity activity, String string) {
        activity.broadcastStatus(string);
    }

    /**
     * Sends the string as a single extra, but only when sourceTag matches the resolved tag and
     * ScanScreen.useBroadcast is on; otherwise nothing is sent.
     */
    private void broadcastStatus(String string) {
        if (ResourceNameResolver.resolve("").equals(sourceTag) && ScanScreen.useBroadcast) {
            Intent intent = new Intent();
            intent.setAction("");
            intent.putExtra(ServiceDisconnectedLog.resolve(""), string);
            sendBroadcast(intent);
        }
    }

    /**
     * The first loop runs from the end toward 0, so the last assignment leaves the lowest matching
     * index. For example, with matches at 2 and 5 it sees 5, then 2, and pendingIndex ends as 2;
     * with no match it stays -1.
     */
    public void rescanPackages() {
        if (ScanScreen.debug)
            Log.d("", ResourceNameResolver.resolve(""));
        pendingIndex = -1;
        int firstIndex = -1;
        for (int i = appList.size() - 1; i >= 0; --i) {
            Map data = (Map) appList.get(i);
            if (((String) data.get(ServiceDisconnectedLog.resolve(""))).equals("")) {
                firstIndex = i;
            }
        }
        pendingIndex = firstIndex;
        pendingIndexes = new ArrayList();
        // one request per flagged entry; the list index comes back as the request code
        for (int i = appList.size() - 1; i >= 0; --i) {
            Map data = (Map) appList.get(i);
            String string = (String) data.get(ResourceNameResolver.resolve(""));
            // Entries whose field does not equal the compared value get no request.
            if (!string.equals(""))
                continue;
            String string2 = (String) data.get(ServiceDisconnectedLog.resolve(""));
            if (ScanScreen.debug)
                Log.d("", new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(string2).toString());
            // Stored as text; onActivityResult turns it back into an index with Integer.parseInt.
            pendingIndexes.add(String.valueOf(i));
            Intent intent = new Intent(ServiceDisconnectedLog.resolve(""));
            intent.setData(Uri.parse(new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(string2).toString()));
            // The list index becomes the request code, so each started activity reports back with
            // its own position. Because this loop also runs backwards, flagged entries 2 and 5
            // give pendingIndexes ["5", "2"].
            startActivityForResult(intent, i);
        }
    }

    /**
     * Looks up the package named in the map, then opens the file at applicationInfo.sourceDir only
     * to read its size from the channel. Path, size as a decimal string, label and, if asked, icon
     * are written back into the same map. Any exception, such as the lookup failing for a package
     * that is no longer installed, returns false so callers can drop or skip the entry.
     */
    public boolean loadPackageInfo(Map map, boolean withIcon) {
        FileInputStream fileInputStream;
        long l;
        String string = (String) map.get(ResourceNameResolver.resolve(""));
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(string, 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            fileInputStream = new FileInputStream(applicationInfo.sourceDir);
            l = fileInputStream.getChannel().size();
            map.put(ServiceDisconnectedLog.resolve(""), applicationInfo.sourceDir);
            map.put(ResourceNameResolver.resolve(""), String.valueOf(l));
            map.put(ServiceDisconnectedLog.resolve(""), applicationInfo.loadLabel(getPackageManager()).toString());
            // Callers pass false once the list holds more than 100 entries, so icons are not
            // loaded for large lists.
            if (withIcon)
                map.put(ResourceNameResolver.resolve(""), applicationInfo.loadIcon(getPackageManager()));
            fileInputStream.close();
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Looks a resource up by name and type in this app's package at runtime;
     * Resources.getIdentifier returns 0 when no resource matches.
     */
    public int getResourceId(String type, String name) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * Removes one key from the map in place and returns the same map. Callers run it on every
     * entry before loadPackageInfo refills them.
     */
    public Map clearTempEntry(Map map) {
        String string = (String) map.get(ServiceDisconnectedLog.resolve(""));
        try {
            map.remove(ResourceNameResolver.resolve(""));
        } catch (Exception exception) {
            exception.printStackTrace();
            return map;
        }
        return map;
    }

    /**
     * Results whose request code differs from pendingIndex return without effect, so only the
     * lowest flagged entry's request triggers the check. That check then runs over every recorded
     * index.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (ScanScreen.debug) {
            Log.d("", ResourceNameResolver.resolve(""));
        }
        if (pendingIndex > -1 && pendingIndex == requestCode) {
            if (ScanScreen.debug) {
                Log.d("", new StringBuilder().insert(0, ServiceDisconnectedLog.resolve("")).append(pendingIndex).toString());
            }
            if (ScanScreen.debug) {
                Log.d("", new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(requestCode).toString());
            }
            PackageManager packageManager = getPackageManager();
            for (int i = 0; i < pendingIndexes.size(); ++i) {
                int index = Integer.parseInt((String) pendingIndexes.get(i));
                if (ScanScreen.debug) {
                    Log.d("", new StringBuilder().insert(0, ServiceDisconnectedLog.resolve("")).append(index).toString());
                }
                Map data = (Map) appList.get(index);
                String packageName = (String) data.get(ResourceNameResolver.resolve(""));
                if (ScanScreen.debug) {
                    Log.d("", new StringBuilder().insert(0, ServiceDisconnectedLog.resolve("")).append(packageName).toString());
                }
                try {
                    // A null lookup is sent down the same removal path as a package whose lookup
                    // throws.
                    if (packageManager.getPackageInfo(packageName, 0) == null)
                        throw new Exception();
                    if (ScanScreen.useBroadcast) {
                        broadcastStatus(ResourceNameResolver.resolve(""));
                    }
                } catch (Exception exception) {
                    // the package is gone: drop it from the database and the list
                    String string3 = (String) data.get(ServiceDisconnectedLog.resolve(""));
                    vListDb.deleteVList(string3);
                    // index is an int, so remove(int) drops the entry at that position rather than
                    // searching for an equal object.
                    appList.remove(index);
                    // Outside final mode, every remaining entry has the temporary key cleared and
                    // its package data reloaded; icons are skipped above 100 entries.
                    if (!isFinal) {
                        for (int j = 0; j < appList.size(); ++j) {
                            clearTempEntry((Map) appList.get(j));
                        }
                        for (int j = 0; j < appList.size(); ++j) {
                            if (appList.size() > 100) {
                                loadPackageInfo((Map) appList.get(j), false);
                                continue;
                            }
                            loadPackageInfo((Map) appList.get(j), true);
                        }
                    }
                    if (ScanScreen.useBroadcast) {
                        broadcastStatus(ResourceNameResolver.resolve(""));
                    }
                    // When the last entry is gone, the result is 1010 and the activity finishes.
                    // Otherwise, outside final mode with notifyPending set, the result
                    // notification is reposted.
                    if (appList.size() < 1) {
                        sendResult(1010);
                        this.finish();
                        refreshNotification();
                    } else if (!isFinal && notifyPending) {
                        runResultLogNotification();
                    }
                    // A new adapter over the current appList replaces the old one so the ListView
                    // shows the shrunk list.
                    ResultLogAdapter resultLogAdapter = new ResultLogAdapter(this, this, getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve("")), appList);
                    listView.setAdapter(resultLogAdapter);
                }
            }
        }
    }

    /**
     * Any open dialog is dismissed first. In final mode the result is sent and the activity
     * finishes directly; otherwise the user is asked through showIsCureDialog.
     */
    @Override
    public void onBackPressed() {
        if (ScanScreen.useBroadcast) {
            broadcastStatus(ServiceDisconnectedLog.resolve(""));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (isFinal) {
            sendResult(isCured ? 1230 : 1100);
            super.finish();
        } else {
            showIsCureDialog();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getResourceId(ResourceNameResolver.resolve(""), ServiceDisconnectedLog.resolve("")));
        // Zero animation resources turn off the enter transition; onPause does the same for
        // leaving.
        this.overridePendingTransition(0, 0);
        if (vListDb == null) {
            // Opened with database version 1, and only when no earlier instance left a reference.
            vListDb = VListDatabase.open(getApplicationContext(), ResourceNameResolver.resolve(""), null, 1);
        }
        Intent intent = getIntent();
        // Extras read with a true default: isAutoRun, isVerbose, isRetry, isCheckUpdate,
        // isFinishOnBack and isFinal. Every other boolean defaults to false.
        sourceTag = intent.getStringExtra(ServiceDisconnectedLog.resolve(""));
        isAutoRun = intent.getBooleanExtra(ResourceNameResolver.resolve(""), true);
        isVerbose = intent.getBooleanExtra(ServiceDisconnectedLog.resolve(""), true);
        isRetry = intent.getBooleanExtra(ResourceNameResolver.resolve(""), true);
        isCheckUpdate = intent.getBooleanExtra(ServiceDisconnectedLog.resolve(""), true);
        isLocked = intent.getBooleanExtra(ResourceNameResolver.resolve(""), false);
        isFromWidget = intent.getBooleanExtra(ServiceDisconnectedLog.resolve(""), false);
        isSkipCheck = intent.getBooleanExtra(ResourceNameResolver.resolve(""), false);
        isFinishOnBack = intent.getBooleanExtra(ServiceDisconnectedLog.resolve(""), true);
        isSilent = intent.getBooleanExtra(ResourceNameResolver.resolve(""), false);
        isHighPriority = intent.getBooleanExtra(ServiceDisconnectedLog.resolve(""), false);
        // This flag is read but its value is not kept.
        intent.getBooleanExtra(ResourceNameResolver.resolve(""), false);
        isFromService = intent.getBooleanExtra(ServiceDisconnectedLog.resolve(""), false);
        isRetryOnly = intent.getBooleanExtra(ResourceNameResolver.resolve(""), false);
        isCured = intent.getBooleanExtra(ServiceDisconnectedLog.resolve(""), false);
        isFinal = intent.getBooleanExtra(ResourceNameResolver.resolve(""), true);
        isSoundEnabled = intent.getBooleanExtra(ServiceDisconnectedLog.resolve(""), false);
        isCancelStart = intent.getBooleanExtra(ResourceNameResolver.resolve(""), false);
        notifyPending = intent.getBooleanExtra(ServiceDisconnectedLog.resolve(""), false);
        callerPackage = intent.getStringExtra(ResourceNameResolver.resolve(""));
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // renewalVList takes the package manager together with the stored list and returns the
        // list the screen works on.
        appList = vListDb.renewalVList(packageManager, vListDb.getVList());
        // Done before the empty-list branch, because refreshNotification there calls
        // equalsIgnoreCase on callerPackage.
        if (callerPackage == null) {
            callerPackage = EMPTY_STRING;
        }
        if (ScanScreen.debug)
            Log.d("", new StringBuilder().insert(0, ServiceDisconnectedLog.resolve("")).append(appList.size()).toString());
        // finish() does not end onCreate, so the views, listeners and adapter below are still set
        // up for an empty list.
        if (appList.size() < 1) {
            refreshNotification();
            sendResult(1000);
            finish();
        } else if (callerPackage.equalsIgnoreCase(ResourceNameResolver.resolve(""))) {
            if (notifyPending) {
                runResultLogNotification();
            }
        }
        listView = (ListView) findViewById(android.R.id.list);
        // count is taken before loadPackageInfo drops any entries, so both labels show the stored
        // count.
        int count = appList.size();
        // The count label is shown only for 10 or more entries; a missing view throws inside the
        // try and is ignored.
        if (count >= 10) {
            try {
                TextView textView = (TextView) findViewById(this.getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve("")));
                textView.setText(count + ServiceDisconnectedLog.resolve(""));
                textView.setVisibility(View.VISIBLE);
            } catch (Exception exception) {
                // the count label may be missing from the layout
            }
        }
        // With 100 or more stored entries, the list is reloaded through getVListWithLimit(100).
        if (count >= 100) {
            appList = new ArrayList();
            appList = vListDb.renewalVList(packageManager, vListDb.getVListWithLimit(100));
        }
        reloadButton = (Button) findViewById(getResourceId(ResourceNameResolver.resolve(""), ServiceDisconnectedLog.resolve("")));
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                rescanPackages();
            }
        });
        this.closeButton = (Button) findViewById(this.getResourceId(ResourceNameResolver.resolve(""), ServiceDisconnectedLog.resolve("")));
        this.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (ScanScreen.useBroadcast) {
                    ResultLogActivity.broadcastFrom(ResultLogActivity.this, StringResourceKey.resolve(""));
                }
                if (isFinal) {
                    finishWithCode(ResultLogActivity.this, isCured ? 1230 : 1100);
                    finish();
                } else {
                    showIsCureDialog();
                }
            }
        });
        // An entry whose package data cannot be loaded is removed, and --i cancels the following
        // ++i so the element that shifted into its place is checked. With [A, B, C], B failing at
        // i=1 is removed, i returns to 0 and then 1, which is now C.
        if (appList != null) {
            int i = 0;
            do {
                if (i >= appList.size()) break;
                if (appList.size() > 100) {
                    if (!loadPackageInfo((Map) appList.get(i), false)) {
                        appList.remove(i);
                        --i;
                    }
                } else if (!loadPackageInfo((Map) appList.get(i), true)) {
                    appList.remove(i);
                    --i;
                }
                ++i;
            } while (true);
            if (ScanScreen.debug) {
                Log.d("", new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(appList.size()).toString());
            }
            ResultLogAdapter resultLogAdapter = new ResultLogAdapter(this, this, getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve("")), appList);
            try {
                listView.setAdapter(resultLogAdapter);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // The summary text is a resolved prefix, the pre-filter count and a localized suffix; it
        // is set only when the view exists.
        TextView textView = (TextView) findViewById(this.getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve("")));
        if (textView != null) {
            textView.setText(new StringBuilder().insert(0, ServiceDisconnectedLog.resolve("")).append(count).append(getString(getResourceId(ResourceNameResolver.resolve(""), ServiceDisconnectedLog.resolve("")))).toString());
        }
    }

    /**
     * Dismisses any open dialog and closes the shared static database before the activity goes
     * away.
     */
    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (vListDb != null) {
            vListDb.closeDatabase();
        }
        super.onDestroy();
    }

    /**
     * Item ids match those added in onPrepareOptionsMenu: 10 reruns the removal requests and 11
     * closes. Case 11 has no return, so after handling it reaches return false, and in final mode
     * it always reports 1100.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 10: {
                rescanPackages();
                return true;
            }
            case 11: {
                if (isFinal) {
                    sendResult(1100);
                    this.finish();
                } else {
                    showIsCureDialog();
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Items are added on every call, so clear() keeps the menu from collecting duplicates.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        menu.add(1, 10, 1, this.getString(getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve(""))));
        menu.add(1, 11, 1, this.getString(getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve(""))));
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Reloads the list on every resume, limited to 100 entries when the current list already held
     * 100 or more. Unlike onCreate, entries whose data fails to load are kept here. An empty list
     * sends 1000 and calls finish, yet the method goes on to bind the adapter and call
     * super.onResume.
     */
    @Override
    public void onResume() {
        if (ScanScreen.debug) {
            Log.d("", new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(appList).toString());
        }
        PackageManager packageManager = getApplicationContext().getPackageManager();
        appList = vListDb.renewalVList(packageManager, appList != null && appList.size() >= 100 ? vListDb.getVListWithLimit(100) : vListDb.getVList());
        if (ScanScreen.debug) {
            Log.d("", new StringBuilder().insert(0, ServiceDisconnectedLog.resolve("")).append(appList.size()).toString());
        }
        if (appList.size() < 1) {
            refreshNotification();
            sendResult(1000);
            finish();
        }
        if (appList != null) {
            int i = 0;
            while (i < appList.size()) {
                if (appList.size() > 100) {
                    loadPackageInfo((Map) appList.get(i), false);
                } else {
                    loadPackageInfo((Map) appList.get(i), true);
                }
                ++i;
            }
            ResultLogAdapter resultLogAdapter = new ResultLogAdapter(this, this, getResourceId(ResourceNameResolver.resolve(""), ServiceDisconnectedLog.resolve("")), appList);
            listView.setAdapter(resultLogAdapter);
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds a notification that reopens this activity with sourceTag and one boolean extra set to
     * false. CLEAR_TOP and SINGLE_TOP make the tap return to an existing instance instead of
     * stacking a new one. Temporary keys are cleared from every entry first. The scan notification
     * is cancelled before the result one is posted, so only the result notification remains.
     */
    public void runResultLogNotification() {
        String ticker = this.getString(getResourceId(ResourceNameResolver.resolve(""), ServiceDisconnectedLog.resolve("")));
        String title = this.getString(getResourceId(ResourceNameResolver.resolve(""), ServiceDisconnectedLog.resolve("")));
        String text = this.getString(getResourceId(ResourceNameResolver.resolve(""), ServiceDisconnectedLog.resolve("")));
        Intent intent = new Intent(this, ResultLogActivity.class);
        if (appList != null) {
            for (int i = 0; i < appList.size(); ++i) {
                clearTempEntry((Map) appList.get(i));
            }
        }
        intent.putExtra(ResourceNameResolver.resolve(""), sourceTag);
        intent.putExtra(ServiceDisconnectedLog.resolve(""), false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ResourceNameResolver.resolve("");
        String iconType = ServiceDisconnectedLog.resolve("");
        // Request code 0 with FLAG_IMMUTABLE, so the system will not alter the extras set above
        // when the notification is tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = NotificationUtil.build(getApplicationContext(), pendingIntent, title, ticker, text, this.getResourceId(ResourceNameResolver.resolve(""), iconType), this.isSoundEnabled, this.isHighPriority);
        notificationManager = (NotificationManager) getSystemService(ServiceDisconnectedLog.resolve(""));
        notificationManager.cancel(ScanScreen.SCAN_NOTI_ID);
        notificationManager.notify(ScanScreen.RESULT_NOTI_ID, notification);
    }

    /**
     * Builds a notification that opens BackgroundScanActivity carrying this screen's launch flags,
     * so a new scan starts with the same options. It posts the scan notification and cancels the
     * result notification; with isCancelStart set, both are cancelled right afterwards.
     */
    public void runStartNotification() {
        String ticker = this.getString(getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve("")));
        String title = this.getString(getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve("")));
        String text = this.getString(getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve("")));
        Intent intent = new Intent(this, BackgroundScanActivity.class);
        intent.putExtra(ServiceDisconnectedLog.resolve(""), sourceTag);
        intent.putExtra(ResourceNameResolver.resolve(""), false);
        intent.putExtra(ServiceDisconnectedLog.resolve(""), isAutoRun);
        intent.putExtra(ResourceNameResolver.resolve(""), isVerbose);
        intent.putExtra(ServiceDisconnectedLog.resolve(""), isRetry);
        intent.putExtra(ResourceNameResolver.resolve(""), isCheckUpdate);
        intent.putExtra(ServiceDisconnectedLog.resolve(""), isSkipCheck);
        intent.putExtra(ResourceNameResolver.resolve(""), isLocked);
        intent.putExtra(ServiceDisconnectedLog.resolve(""), isFromWidget);
        intent.putExtra(ResourceNameResolver.resolve(""), isFinishOnBack);
        intent.putExtra(ServiceDisconnectedLog.resolve(""), isHighPriority);
        intent.putExtra(ResourceNameResolver.resolve(""), isSilent);
        intent.putExtra(ServiceDisconnectedLog.resolve(""), isFromService);
        intent.putExtra(ResourceNameResolver.resolve(""), isRetryOnly);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ServiceDisconnectedLog.resolve("");
        String iconType = ResourceNameResolver.resolve("");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = NotificationUtil.build(getApplicationContext(), pendingIntent, title, ticker, text, this.getResourceId(ServiceDisconnectedLog.resolve(""), iconType), this.isSoundEnabled, this.isHighPriority);
        notificationManager = (NotificationManager) getSystemService(ResourceNameResolver.resolve(""));
        notificationManager.notify(ScanScreen.SCAN_NOTI_ID, notification);
        notificationManager.cancel(ScanScreen.RESULT_NOTI_ID);
        if (isCancelStart && (notificationManager = (NotificationManager) this.getSystemService(ServiceDisconnectedLog.resolve(""))) != null) {
            notificationManager.cancel(ScanScreen.SCAN_NOTI_ID);
            notificationManager.cancel(ScanScreen.RESULT_NOTI_ID);
        }
    }

    /**
     * The dialog cannot be cancelled, so only its buttons close it. Positive reports 1230 or 1100
     * and finishes, then, if notifyPending and the caller or tag conditions hold, posts the start
     * notification when the list is empty and the result notification otherwise. Negative only
     * dismisses the dialog, leaving the activity open, and may post the result notification.
     */
    public void showIsCureDialog() {
        dialog = new AlertDialog.Builder(this).setTitle("").setMessage(getString(getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve("")))).setCancelable(false).setPositiveButton(getString(getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve(""))), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                finishWithCode(ResultLogActivity.this, isCured ? 1230 : 1100);
                finish();
                if ((callerPackage.equalsIgnoreCase(StringResourceKey.resolve("")) && notifyPending) || (!ScanConstants.resolve("").equals(sourceTag) && notifyPending)) {
                    if (appList.size() < 1) {
                        runStartNotification();
                    } else {
                        runResultLogNotification();
                    }
                }
            }
        }).setNegativeButton(getString(getResourceId(ServiceDisconnectedLog.resolve(""), ResourceNameResolver.resolve(""))), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                if ((callerPackage.equalsIgnoreCase(ValueTriple.decodeXor("")) && notifyPending) || !ResourceNameResolver.resolve("").equals(sourceTag)) {
                    runResultLogNotification();
                }
            }
        }).create();
        // Not shown once the activity is finishing, which keeps it off a closing window.
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }


}
