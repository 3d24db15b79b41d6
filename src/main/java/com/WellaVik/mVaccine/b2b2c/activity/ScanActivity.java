/*
 * Runs the scan progress screen and returns the outcome to its caller as a numeric result code.
 * onCreate reads the launch intent into the flag fields, prepares the engine, views and optional
 * service binding, then either goes straight to the result list (when a vList value is supplied)
 * or starts a ScanTask. Scan code reports back through Messages to the handler, which refreshes
 * labels and the progress wheel, opens dialogs and finishes the activity with a code. runScanSteps
 * drives the engine phases while holding RootCheckState.checkRootLock and sends messages 10 and 11
 * around them. ResultLogActivity is started with REQUEST_CODE, and its result code is passed on
 * unchanged.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import lib.engine.core.scan.ScanConstants;
import lib.engine.core.scan.ScanService;
import c.a.a.a.ui.ScanCancelListener;
import c.a.a.a.ui.ScanStopListener;
import c.a.a.a.ui.ScanTask;
import app.util.BackgroundScanThread;
import app.util.FileScanner;
import app.util.ScanScreen;
import app.util.ResourceNameResolver;
import app.util.RootCheckState;
import app.util.ServiceDisconnectedLog;
import app.util.TraceLog;
import app.util.ValueTriple;
import app.util.VListDatabase;
import app.text.encoding.keys.StringResourceKey;
import lib.engine.core.EngineSetup;
import app.log.FileLogger;
import lib.engine.core.ScanEngine;
import app.patch.CoreStatusException;
import lib.engine.core.impl.AlertHelper;
import lib.engine.core.impl.DeviceInfo;
import lib.engine.core.impl.ScanEngineImpl;

import app.engine.scan.task.EngineScanTask;
import com.WellaVik.mVaccine.b2b2c.util.ProgressWheel;
import com.dalleria.license.RSLicenseChecker;
import com.solrelia.smartmedic.core.SmartMedicJni;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Most fields are public because the static helpers and the listener and task classes constructed
 * with this activity work directly on its state.
 */
public final class ScanActivity extends Activity {
	/**
	 * Static, so it is shared by every instance. onCreate opens it only while the field is null
	 * and clears its list on each launch. Handler cases 16 and 97 read the renewed list from it.
	 */
	public static VListDatabase vListDatabase;
	/**
	 * Request code used when starting ResultLogActivity. onActivityResult forwards only results
	 * that carry it.
	 */
	public static final int REQUEST_CODE = 777;
	public static ReentrantLock stateLock;
	public TextView countText;
	public boolean isSilent;
	public ProgressDialog progressDialog;
	public ArrayList packageList;
	public boolean isNeedCheck;
	/**
	 * Progress numerator. progressMaxTerm and handler case 0 divide it by maxCount.
	 */
	public int scannedCount;
	public boolean isShowUi;
	public String vListKey;
	public TextView titleText;
	public boolean isDialogEnabled;
	/**
	 * Launch bit flags. Bit 0x2 asks for the scan service to be bound when the engine is enabled.
	 */
	public int flags;
	public boolean isEngineEnabled;
	public boolean isVerbose;
	public boolean isAutoStart;
	public TextView totalText;
	public TextView scannedText;
	public boolean isCancelStart;
	public Button cancelButton;
	public boolean isStopRequested;
	public boolean isShowPrefix;
	public String extraText;
	public AlertHelper alertHelper;
	public int totalCount;
	public ScanService scanService;
	public boolean isUnlocked;
	public ProgressWheel progressWheel;
	public Map infoMap;
	public int scanOption;
	public boolean isLocked;
	public boolean isSkipDb;
	public String callerPackage;
	/**
	 * Reference time for the elapsed-seconds test that decides whether handler case 0 may offer
	 * the countdown dialog.
	 */
	public long startTime;
	public ScanEngine scanEngine;
	public AlertDialog confirmDialog;
	/**
	 * Set and cleared by serviceConnection. onDestroy unbinds only while it is true, so a service
	 * that never connected is not unbound.
	 */
	public boolean isServiceBound;
	public String currentFile;
	public int errorCount;
	/**
	 * Progress denominator. Handler case 0 uses integer division by it, so it must be nonzero
	 * before a case 0 message arrives.
	 */
	public int maxCount;
	public String vListValue;
	public boolean isAborted;
	public boolean isPaused;
	public boolean isPrepared;
	public boolean isRestore;
	public boolean isShowToast;
	public boolean isShowWarning;
	/**
	 * Selects the count label that also shows errorCount. onCreate can force it off after reading
	 * the intent.
	 */
	public boolean isDualEngine;
	public String extraName;
	public int startType;
	public int retryMode;
	public String userTag;
	public boolean isFullScan;
	public boolean isCheckMedia;
	public boolean runCleanupStep;
	public boolean isButtonEnabled;
	public boolean isDialogShown;
	public boolean isDirectResult;
	/**
	 * Records which button closed dialog 95 or 96: 1 for the keep-running choices, 2 for the
	 * positive button of 96.
	 */
	public int pendingAction;
	public boolean isCancelRequested;
	public String lastFileName;
	public String lastPath;
	public String resultText;
	public String detailText;
	public boolean isNotify;
	public Dialog scanDialog;
	public TextView countdownText;
	/**
	 * Number of case 100 ticks since the countdown dialog opened. At 4 the activity finishes
	 * unless isCountdownDone was set first.
	 */
	public int countdown;
	public boolean isCountdownDone;
	public Button confirmButton;
	public boolean isAutoScan;
	public boolean isShowResult;
	public boolean isButtonHidden;
	public boolean isExternal;
	public String searchKeyword;
	public boolean isNoticeEnabled;
	public String extraValue;
	public boolean isForeground;
	public boolean isLicenseEnabled;
	public Handler handler;
	public EngineScanTask scanTask;
	public ServiceConnection serviceConnection;
	static {
		stateLock = new ReentrantLock();
	}

	/**
	 * Sets the defaults that onCreate may then overwrite from intent extras. It builds the handler
	 * and the service connection here so both exist before any lifecycle callback uses them.
	 */
	public ScanActivity() {
		super();
		this.isPaused = false;
		this.isPrepared = false;
		this.isRestore = false;
		this.isShowToast = true;
		this.isShowWarning = true;
		this.isDualEngine = false;
		this.extraName = "";
		this.startType = 1;
		this.retryMode = 1;
		this.userTag = "";
		this.isFullScan = false;
		this.isCheckMedia = false;
		this.runCleanupStep = false;
		this.isButtonEnabled = false;
		this.isDialogShown = false;
		this.isDirectResult = false;
		this.pendingAction = 0;
		this.isCancelRequested = false;
		this.lastFileName = "";
		this.lastPath = "";
		this.resultText = "";
		this.detailText = "";
		this.isNotify = false;
		this.scanDialog = null;
		this.countdownText = null;
		this.countdown = 0;
		this.isCountdownDone = false;
		this.confirmButton = null;
		this.isAutoScan = false;
		this.isShowResult = false;
		this.isButtonHidden = false;
		this.isExternal = false;
		this.searchKeyword = "";
		this.isNoticeEnabled = false;
		this.extraValue = "";
		this.isForeground = true;
		this.isLicenseEnabled = false;
		// Progress updates arrive as a Bundle in obj; all other messages are dispatched by what.
		this.handler = new Handler() {
			// Handler() with no Looper argument binds to the looper of the constructing thread,
			// which for an Activity is the main thread, so every branch below can touch views.
			@Override
			public void handleMessage(final Message msg) {
				// A sender that puts anything other than a Bundle in obj makes this cast throw
				// ClassCastException.
				final Bundle data = (Bundle)msg.obj;
				if (data == null) {
					switch (msg.what) {
					// Full progress refresh: enables the cancel button unless it is hidden,
					// redraws the wheel, rewrites the four labels, captures engine values once and
					// may open the auto-scan countdown dialog.
					case 0: {
						if (!ScanActivity.this.isButtonHidden) {
							ScanActivity.this.cancelButton.setEnabled(true);
							ScanActivity.this.cancelButton.setFocusable(true);
							ScanActivity.this.cancelButton.setClickable(true);
							ScanActivity.this.cancelButton.setSoundEffectsEnabled(true);
						}
						ScanActivity.this.progressMaxTerm();
						String fileLabel = "";
						if (ScanActivity.this.currentFile != null) {
							// Paths longer than 28 characters are shortened to the first 10
							// characters, a separator and the last 15. For example, a 40-character
							// path shows characters 0–9 and 25–39. A path of 28 characters or
							// fewer is shown whole.
							if (ScanActivity.this.currentFile.length() > 28 && ScanActivity.this.currentFile.length() >= 15) {
								final StringBuilder sb = new StringBuilder().insert(0, ScanActivity.this.currentFile.substring(0, 10));
								sb.append(ValueTriple.decodeXor(""));
								final String file = ScanActivity.this.currentFile;
								sb.append(file.substring(file.length() - 15));
								fileLabel = sb.toString();
							}
							else {
								fileLabel = ScanActivity.this.currentFile;
							}
						}
						final TextView titleView = ScanActivity.this.titleText;
						final StringBuilder sb2 = new StringBuilder();
						// Each label prefix is a string resource looked up by type and name at run
						// time through getResourceId.
						sb2.insert(0, ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))));
						sb2.append(fileLabel);
						titleView.setText(sb2.toString());
						final TextView scannedView = ScanActivity.this.scannedText;
						final StringBuilder sb3 = new StringBuilder();
						sb3.insert(0, ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))));
						sb3.append(ScanActivity.this.scannedCount);
						scannedView.setText(sb3.toString());
						final TextView totalView = ScanActivity.this.totalText;
						final StringBuilder sb4 = new StringBuilder();
						sb4.insert(0, ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))));
						sb4.append(ScanActivity.this.scanEngine.getTotal());
						totalView.setText(sb4.toString());
						// With dual engine on, the count label holds totalCount and errorCount
						// with separators between them. Otherwise it holds totalCount alone.
						if (!ScanActivity.this.isDualEngine) {
							final TextView countView = ScanActivity.this.countText;
							final StringBuilder sb5 = new StringBuilder();
							sb5.insert(0, ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))));
							sb5.append(ScanActivity.this.totalCount);
							countView.setText(sb5.toString());
						}
						else {
							final TextView countView = ScanActivity.this.countText;
							final StringBuilder sb6 = new StringBuilder();
							sb6.insert(0, ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))));
							sb6.append(ScanActivity.this.totalCount);
							sb6.append(ResourceNameResolver.resolve(""));
							sb6.append(ScanActivity.this.errorCount);
							sb6.append(ValueTriple.decodeXor(""));
							countView.setText(sb6.toString());
						}
						// These values are captured only while still empty, so the first refresh
						// after launch wins and later refreshes keep it. A null field stays null.
						if (ScanActivity.this.lastFileName != null && ScanActivity.this.lastFileName.length() == 0) {
							ScanActivity.this.lastFileName = ScanActivity.this.scanEngine.getTotal();
						}
						if (ScanActivity.this.lastPath != null && ScanActivity.this.lastPath.length() == 0) {
							ScanActivity.this.lastPath = ScanActivity.this.scanEngine.getLastPath();
						}
						if (ScanActivity.this.isDualEngine && ScanActivity.this.resultText != null && ScanActivity.this.resultText.length() == 0) {
							ScanActivity.this.resultText = ScanActivity.this.scanEngine.getResultText();
						}
						// Whole seconds since startTime. For example, 3500 ms truncates to 3,
						// which does not pass the "> 3" test below.
						final int elapsedSeconds = (int)((System.currentTimeMillis() - ScanActivity.this.startTime) / 1000L);
						// Integer percentage. For example, 45 of 60 scanned gives 4500 / 60 = 75.
						final int percent = ScanActivity.this.scannedCount * 100 / ScanActivity.this.maxCount;
						// The countdown is offered at most once, guarded by the isNotify latch,
						// and only in auto-scan mode after more than 3 seconds with less than 90
						// percent done. For example, 5 s at 40 percent qualifies, while 2 s, or 5
						// s at 95 percent, does not.
						if (ScanActivity.this.isAutoScan && !ScanActivity.this.isNotify && elapsedSeconds > 3 && percent < 90) {
							// When dialogs are disabled, isCountdownDone is set without asking, so
							// no case 100 tick can finish the activity.
							if (ScanActivity.this.isDialogEnabled) {
								ScanActivity.this.scanDialog = new Dialog(ScanActivity.this);
								ScanActivity.this.scanDialog.setContentView(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")));
								// Without dimming and with the not-touch-modal flag, the progress
								// screen stays visible and touches outside the dialog still reach
								// the activity behind it.
								ScanActivity.this.scanDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								ScanActivity.this.scanDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
								// The latch is set before show(), so even when the activity is
								// finishing and the dialog is skipped, later refreshes do not
								// build another one.
								ScanActivity.this.isNotify = true;
								if (!ScanActivity.this.isFinishing()) {
									ScanActivity.this.scanDialog.show();
								}
								ScanActivity.this.countdownText = (TextView) ScanActivity.this.scanDialog.findViewById(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")));
								// Schedules the first countdown tick one second from now. Case 100
								// then reschedules itself.
								ScanActivity.this.handler.sendEmptyMessageDelayed(100, 1000L);
								ScanActivity.this.confirmButton = (Button) ScanActivity.this.scanDialog.findViewById(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")));
								ScanActivity.this.confirmButton.setEnabled(true);
								ScanActivity.this.confirmButton.setFocusable(true);
								ScanActivity.this.confirmButton.setClickable(true);
								ScanActivity.this.confirmButton.setSoundEffectsEnabled(true);
								// Confirming stops the countdown: case 100 sees isCountdownDone
								// and returns without finishing. Clearing scanDialog also ends the
								// countdown text updates.
								ScanActivity.this.confirmButton.setOnClickListener(new View.OnClickListener() {
									public void onClick(final View view) {
										ScanActivity.this.isCountdownDone = true;
										ScanActivity.this.scanDialog.dismiss();
										ScanActivity.this.scanDialog = null;
									}
								});
							}
							else {
								ScanActivity.this.isCountdownDone = true;
							}
						}
						break;
					}
					// Lighter refresh: it enables the cancel button even when it is hidden, uses
					// fixed prefixes instead of resource lookups, and neither captures engine
					// values nor considers the countdown.
					case 1: {
						ScanActivity.this.cancelButton.setEnabled(true);
						ScanActivity.this.cancelButton.setFocusable(true);
						ScanActivity.this.cancelButton.setClickable(true);
						ScanActivity.this.cancelButton.setSoundEffectsEnabled(true);
						ScanActivity.this.progressMaxTerm();
						String fileLabel = "";
						if (ScanActivity.this.currentFile != null) {
							if (ScanActivity.this.currentFile.length() > 28 && ScanActivity.this.currentFile.length() >= 15) {
								final StringBuilder sb7 = new StringBuilder().insert(0, ScanActivity.this.currentFile.substring(0, 10));
								sb7.append(ResourceNameResolver.resolve(""));
								final String file = ScanActivity.this.currentFile;
								sb7.append(file.substring(file.length() - 15));
								fileLabel = sb7.toString();
							}
							else {
								fileLabel = ScanActivity.this.currentFile;
							}
						}
						ScanActivity.this.titleText.setText(new StringBuilder().insert(0, ValueTriple.decodeXor("")).append(fileLabel).toString());
						ScanActivity.this.scannedText.setText(new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(ScanActivity.this.scannedCount).toString());
						if (!ScanActivity.this.isDualEngine) {
							final TextView countView = ScanActivity.this.countText;
							final StringBuilder sb8 = new StringBuilder();
							sb8.insert(0, ValueTriple.decodeXor(""));
							sb8.append(ScanActivity.this.totalCount);
							countView.setText(sb8.toString());
						}
						else {
							final TextView countView = ScanActivity.this.countText;
							final StringBuilder sb9 = new StringBuilder();
							sb9.insert(0, ResourceNameResolver.resolve(""));
							sb9.append(ScanActivity.this.totalCount);
							sb9.append(ValueTriple.decodeXor(""));
							sb9.append(ScanActivity.this.errorCount);
							sb9.append(ResourceNameResolver.resolve(""));
							countView.setText(sb9.toString());
						}
						ScanActivity.this.totalText.setText(new StringBuilder().insert(0, ValueTriple.decodeXor("")).append(ScanActivity.this.scanEngine.getTotal()).toString());
						break;
					}
					case 2: {
						break;
					}
					// Only re-enables the cancel button. Focus, clickability and sound are left as
					// they were.
					case 3: {
						ScanActivity.this.cancelButton.setEnabled(true);
						break;
					}
					// Non-cancelable notice. Its button only sets isStopRequested, so the activity
					// keeps running.
					case 4: {
						final AlertDialog dialog = new AlertDialog.Builder(ScanActivity.this).setTitle(ResourceNameResolver.resolve("")).setMessage(ValueTriple.decodeXor("")).setCancelable(false).setPositiveButton(ResourceNameResolver.resolve(""), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialogInterface, final int n) {
								dialogInterface.dismiss();
								ScanActivity.this.isStopRequested = true;
							}
						}).create();
						if (!ScanActivity.this.isFinishing() && dialog != null) {
							dialog.show();
							break;
						}
						break;
					}
					// Reports that the configuration is not set, then ends with result 1000.
					case 5: {
						ScanScreen.ToastMessage(ScanActivity.this.getBaseContext(), ScanScreen.MVACCINE_CONFIG_NOT_SET);
						ScanActivity.this.setResult(1000);
						ScanActivity.this.finish();
						break;
					}
					case 9: {
						ScanScreen.ToastMessage(ScanActivity.this.getBaseContext(), ScanScreen.MVACCINE_LATEST_ENGINE);
						break;
					}
					// Builds the horizontal progress dialog but does not show it. The first Bundle
					// progress message shows it.
					case 10: {
						ScanActivity.this.progressDialog = new ProgressDialog(ScanActivity.this);
						ScanActivity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						ScanActivity.this.progressDialog.setMessage(ScanActivity.this.getString(ScanActivity.this.getResourceId(ValueTriple.decodeXor(""), ResourceNameResolver.resolve(""))));
						break;
					}
					case 11: {
						// Dismisses the dialog but keeps the reference, so a later Bundle progress
						// message shows the same dialog again.
						if (ScanActivity.this.progressDialog != null && !ScanActivity.this.isFinishing()) {
							ScanActivity.this.progressDialog.dismiss();
							break;
						}
						break;
					}
					// Spinner variant of case 10, shown at once because no percentage updates
					// follow for it.
					case 12: {
						ScanActivity.this.progressDialog = new ProgressDialog(ScanActivity.this);
						ScanActivity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						ScanActivity.this.progressDialog.setMessage(ScanActivity.this.getString(ScanActivity.this.getResourceId(ValueTriple.decodeXor(""), ResourceNameResolver.resolve(""))));
						if (!ScanActivity.this.isFinishing() && ScanActivity.this.progressDialog != null) {
							ScanActivity.this.progressDialog.show();
							break;
						}
						break;
					}
					case 13: {
						ScanScreen.ToastMessage(ScanActivity.this.getBaseContext(), ScanScreen.MVACCINE_LATEST_PATTERN);
						break;
					}
					case 14: {
						ScanScreen.ToastMessage(ScanActivity.this.getBaseContext(), ScanScreen.MVACCINE_NETWORK_FAIL);
						break;
					}
					case 15: {
						ScanScreen.ToastMessage(ScanActivity.this.getBaseContext(), ScanScreen.MVACCINE_CHECK_RT);
						break;
					}
					// Re-reads the vList. A non-empty list opens the result screen, and an empty
					// one ends with result 1230.
					case 16: {
						ScanActivity.this.packageList = ScanActivity.vListDatabase.renewalVList(ScanActivity.this.getApplicationContext().getPackageManager(), ScanActivity.vListDatabase.getVList());
						if (ScanActivity.this.packageList != null && ScanActivity.this.packageList.size() >= 1) {
							launchResultLog(ScanActivity.this, ScanActivity.this.isDirectResult);
							break;
						}
						ScanActivity.this.setResult(1230);
						ScanActivity.this.finish();
						break;
					}
					// Like cases 93, 94, 98 and 200, this alert is non-cancelable, so only its
					// button closes it. Here the button ends the activity with result 1240.
					case 92: {
						final String message = ScanActivity.this.getString(ScanActivity.this.getResourceId(ValueTriple.decodeXor(""), ResourceNameResolver.resolve("")));
						final AlertDialog dialog = new AlertDialog.Builder(ScanActivity.this).setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(ValueTriple.decodeXor(""), ResourceNameResolver.resolve("")))).setMessage(message).setCancelable(false).setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(ValueTriple.decodeXor(""), ResourceNameResolver.resolve(""))), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialogInterface, final int n) {
								dialogInterface.dismiss();
								ScanActivity.this.setResult(1240);
								ScanActivity.this.finish();
							}
						}).create();
						if (!ScanActivity.this.isFinishing() && dialog != null) {
							dialog.show();
							break;
						}
						break;
					}
					case 93: {
						String message;
						// With isShowPrefix the message is detailText, a separator and the
						// resource text. Otherwise it is the resource text alone.
						if (ScanActivity.this.isShowPrefix) {
							final StringBuilder sb10 = new StringBuilder().insert(0, ScanActivity.this.detailText);
							sb10.append(ValueTriple.decodeXor(""));
							sb10.append(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))));
							message = sb10.toString();
						}
						else {
							message = ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")));
						}
						final AlertDialog dialog = new AlertDialog.Builder(ScanActivity.this).setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")))).setMessage(message).setCancelable(false).setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialogInterface, final int n) {
								dialogInterface.dismiss();
								ScanActivity.this.setResult(1200);
								ScanActivity.this.finish();
							}
						}).create();
						if (!ScanActivity.this.isFinishing() && dialog != null) {
							dialog.show();
							break;
						}
						break;
					}
					case 94: {
						final String message = ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")));
						final AlertDialog dialog = new AlertDialog.Builder(ScanActivity.this).setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")))).setMessage(message).setCancelable(false).setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialogInterface, final int n) {
								dialogInterface.dismiss();
								ScanActivity.this.setResult(1200);
								ScanActivity.this.finish();
							}
						}).create();
						if (!ScanActivity.this.isFinishing() && dialog != null) {
							dialog.show();
							break;
						}
						break;
					}
					// Sets result 1220 and pendingAction 1 but does not finish, so the activity
					// stays until another message or the result screen ends it.
					case 95: {
						final AlertDialog dialog = new AlertDialog.Builder(ScanActivity.this).setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")))).setMessage(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")))).setCancelable(false).setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialogInterface, final int n) {
								dialogInterface.dismiss();
								ScanActivity.this.setResult(1220);
								ScanActivity.this.pendingAction = 1;
							}
						}).create();
						if (!ScanActivity.this.isFinishing() && dialog != null) {
							dialog.show();
							break;
						}
						break;
					}
					// Both buttons set result 1210. Only the positive one finishes, with
					// pendingAction 2. The negative one keeps the screen and sets pendingAction 1.
					case 96: {
						final AlertDialog dialog = new AlertDialog.Builder(ScanActivity.this).setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")))).setMessage(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")))).setCancelable(false).setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialogInterface, final int n) {
								dialogInterface.dismiss();
								ScanActivity.this.setResult(1210);
								ScanActivity.this.finish();
								ScanActivity.this.pendingAction = 2;
							}
						}).setNegativeButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialogInterface, final int n) {
								dialogInterface.dismiss();
								ScanActivity.this.setResult(1210);
								ScanActivity.this.pendingAction = 1;
							}
						}).create();
						if (!ScanActivity.this.isFinishing() && dialog != null) {
							dialog.show();
							break;
						}
						break;
					}
					// For an external launch with a non-empty keyword, a BackgroundScanThread gets
					// its own renewed list. The list is then renewed again for packageList, which
					// decides between the result screen and result 1000.
					case 97: {
						if (ScanActivity.this.isExternal && ScanActivity.this.searchKeyword != null && !ScanActivity.this.searchKeyword.equalsIgnoreCase("")) {
							final ArrayList vList = ScanActivity.vListDatabase.renewalVList(ScanActivity.this.getPackageManager(), ScanActivity.vListDatabase.getVList());
							new BackgroundScanThread(ScanActivity.this.getApplicationContext(), ScanActivity.this.searchKeyword, vList).start();
						}
						ScanActivity.this.packageList = ScanActivity.vListDatabase.renewalVList(ScanActivity.this.getApplicationContext().getPackageManager(), ScanActivity.vListDatabase.getVList());
						FileLogger.log("", new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(ScanActivity.this.packageList.size()).toString());
						if (ScanActivity.this.packageList != null && ScanActivity.this.packageList.size() >= 1) {
							launchResultLog(ScanActivity.this, ScanActivity.this.isDirectResult);
							break;
						}
						ScanActivity.this.setResult(1000);
						ScanActivity.this.finish();
						break;
					}
					case 98: {
						final AlertDialog dialog = new AlertDialog.Builder(ScanActivity.this).setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(ValueTriple.decodeXor(""), ResourceNameResolver.resolve("")))).setMessage(ScanActivity.this.getString(ScanActivity.this.getResourceId(ValueTriple.decodeXor(""), ResourceNameResolver.resolve("")))).setCancelable(false).setPositiveButton(ValueTriple.decodeXor(""), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialogInterface, final int n) {
								dialogInterface.dismiss();
								ScanActivity.this.setResult(1200);
								ScanActivity.this.finish();
							}
						}).create();
						if (!ScanActivity.this.isFinishing() && dialog != null) {
							dialog.show();
							break;
						}
						break;
					}
					// Ends with result 1100 and no dialog.
					case 99: {
						ScanActivity.this.setResult(1100);
						ScanActivity.this.finish();
						break;
					}
					// Countdown tick. countdown is incremented before the checks, so ticks 1, 2
					// and 3 show 2, 1 and 0 seconds left, and tick 4 (about four seconds after the
					// dialog opened) finishes with 1000. If scanDialog or countdownText is null,
					// ticking stops without finishing.
					case 100: {
						++ScanActivity.this.countdown;
						if (ScanActivity.this.isCountdownDone) {
							break;
						}
						if (ScanActivity.this.countdown > 3) {
							ScanActivity.this.setResult(1000);
							ScanActivity.this.finish();
							break;
						}
						if (ScanActivity.this.scanDialog != null && ScanActivity.this.countdownText != null) {
							// 3 - countdown is evaluated as an int first and then concatenated
							// with the text. For example, countdown 1 gives "2" followed by the
							// resource string.
							ScanActivity.this.countdownText.setText(3 - ScanActivity.this.countdown+ScanActivity.this.getResources().getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))));
							ScanActivity.this.handler.sendEmptyMessageDelayed(100, 1000L);
							break;
						}
						break;
					}
					case 200: {
						final String message = ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")));
						final AlertDialog dialog = new AlertDialog.Builder(ScanActivity.this).setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor("")))).setMessage(message).setCancelable(false).setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(ResourceNameResolver.resolve(""), ValueTriple.decodeXor(""))), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialogInterface, final int n) {
								dialogInterface.dismiss();
								ScanActivity.this.setResult(1250);
								ScanActivity.this.finish();
							}
						}).create();
						if (!ScanActivity.this.isFinishing() && dialog != null) {
							dialog.show();
							break;
						}
						break;
					}
					}
				}
				else if (data.containsKey(ValueTriple.decodeXor(""))) {
					// Sets the progress dialog's percentage and shows it on the first update. The
					// update is ignored if no dialog was created or the activity is finishing.
					final int int1 = data.getInt(ResourceNameResolver.resolve(""));
					if (!ScanActivity.this.isFinishing() && ScanActivity.this.progressDialog != null) {
						if (!ScanActivity.this.progressDialog.isShowing()) {
							ScanActivity.this.progressDialog.show();
						}
						ScanActivity.this.progressDialog.setProgress(int1);
					}
				}
			}
		};
		this.serviceConnection = new ServiceConnection() {
			public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
				// Converts the raw binder to the AIDL ScanService proxy for later calls.
				ScanActivity.this.scanService = ScanService.Stub.asInterface(binder);
				ScanActivity.this.isServiceBound = true;
				FileLogger.log("", ScanConstants.get(""));
			}
			public void onServiceDisconnected(final ComponentName componentName) {
				ScanActivity.this.isServiceBound = false;
				FileLogger.log("", ServiceDisconnectedLog.get(""));
			}
		};
	}
	/**
	 * Does nothing unless isLicenseEnabled. The license file path is the files directory plus the
	 * device id plus a suffix. A missing file, a rejected license or any exception leaves
	 * isEngineEnabled as it was. Exceptions are printed and swallowed.
	 */
	private void checkLicense() {
		if (!this.isLicenseEnabled) {
			return;
		}
		FileLogger.log("", TraceLog.decodeXor(""));
		try {
			final File file = new File(this.getFilesDir().getAbsolutePath() + "" + DeviceInfo.getDeviceId() + StringResourceKey.get(""));
			if (file.exists()) {
				final RSLicenseChecker instance = RSLicenseChecker.getInstance(this.getApplicationContext());
				// A checkLicenseData result of 0 or more counts as accepted, and
				// doubleCheckLicense must also pass.
				if (instance.checkLicenseData(FileScanner.readLicenseFile(file)) >= 0 && instance.doubleCheckLicense()) {
					// Options are upper-cased before the match, so the marker is found in any
					// case. Null or empty options leave the engine enabled.
					final String schema_Options = instance.getSchema_Options();
					FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(schema_Options).toString());
					// The engine stays enabled only if the license options allow it.
					if (schema_Options != null && schema_Options.length() > 0 && this.isEngineEnabled && !schema_Options.toUpperCase().contains(StringResourceKey.get(""))) {
						this.isEngineEnabled = false;
					}
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Static entry point so code outside this class can run the private license check against a
	 * given activity.
	 */
	public static void runLicenseCheck(final ScanActivity scanActivity) {
		scanActivity.checkLicense();
	}
	public static String blankText() {
		return "";
	}
	/**
	 * Passes directResult, callerPackage and isCancelStart to ResultLogActivity. Its result
	 * returns through onActivityResult, which relays it and finishes this screen.
	 */
	public static void launchResultLog(final ScanActivity scanActivity, final boolean directResult) {
		if (ScanScreen.debug) {
			Log.d("", StringResourceKey.get(""));
		}
		final Intent intent = new Intent(scanActivity, ResultLogActivity.class);
		intent.putExtra(TraceLog.decodeXor(""), directResult);
		intent.putExtra(StringResourceKey.get(""), scanActivity.callerPackage);
		intent.putExtra(TraceLog.decodeXor(""), scanActivity.isCancelStart);
		scanActivity.startActivityForResult(intent, REQUEST_CODE);
	}
	/**
	 * Reads an image from the class path, at a prefix followed by name, relative to clazz.
	 */
	public static Drawable loadDrawable(final Class clazz, final String name) {
		final InputStream resourceAsStream = clazz.getResourceAsStream(new StringBuilder().insert(0, TraceLog.decodeXor("")).append(name).toString());
		return new BitmapDrawable(resourceAsStream);
	}
	/**
	 * Holds RootCheckState.checkRootLock from start to end, so two callers cannot run the engine
	 * phases at the same time. setHandler comes before any phase so the engine's progress messages
	 * reach this activity's handler. Each phase is followed by message 11 to dismiss the progress
	 * dialog.
	 */
	public static void runScanSteps(final ScanActivity scanActivity) {
		RootCheckState.checkRootLock.lock();
		FileLogger.log("", TraceLog.decodeXor(""));
		// For a full auto-start scan, this message and the matching 11 after the phases bracket
		// them all with one horizontal progress dialog.
		if (scanActivity.isAutoStart && scanActivity.isFullScan) {
			scanActivity.handler.sendEmptyMessage(10);
		}
		scanActivity.scanEngine.setHandler(scanActivity.handler);
		if (scanActivity.isDualEngine) {
			scanActivity.handler.sendEmptyMessage(10);
			scanActivity.scanEngine.runScan();
			scanActivity.handler.sendEmptyMessage(11);
		}
		// Media and root phases swallow CoreStatusException, so a failing phase still sends 11 and
		// the sequence continues.
		if (scanActivity.isCheckMedia) {
			try {
				scanActivity.scanEngine.runScanMedia();
			}
			catch (CoreStatusException ex) {
				ex.printStackTrace();
			}
			scanActivity.handler.sendEmptyMessage(11);
		}
		if (scanActivity.runCleanupStep) {
			try {
				scanActivity.scanEngine.runScanRoot();
			}
			catch (CoreStatusException ex) {
				ex.printStackTrace();
			}
			scanActivity.handler.sendEmptyMessage(11);
		}
		if (scanActivity.isAutoStart && scanActivity.isFullScan) {
			scanActivity.handler.sendEmptyMessage(11);
		}
		try {
			// Notices 13 and 9 are sent only for auto-started scans that are not full scans, each
			// gated by its own flag and by a device-name comparison. Any exception here is printed
			// so the unlock below is still reached.
			if (!scanActivity.isFullScan && scanActivity.isAutoStart && scanActivity.isNeedCheck && !DeviceInfo.getDeviceName().equals(StringResourceKey.get(""))) {
				scanActivity.handler.sendEmptyMessage(13);
			}
			if (!scanActivity.isFullScan && scanActivity.isAutoStart && scanActivity.isSkipDb && !DeviceInfo.getDeviceName().equals(TraceLog.decodeXor(""))) {
				scanActivity.handler.sendEmptyMessage(9);
			}
		}
		catch (Exception ex4) {
			ex4.printStackTrace();
		}
		RootCheckState.checkRootLock.unlock();
		FileLogger.log("", StringResourceKey.get(""));
	}
	/**
	 * isDialogShown and isCancelRequested are set first, so the cancel button's click handler will
	 * not open a second dialog. alertHelper.check runs only when a helper exists and the button is
	 * enabled. The dialog is non-cancelable, and its reference is kept so onDestroy can dismiss
	 * it.
	 */
	public static void showStopDialog(final ScanActivity scanActivity) {
		scanActivity.isDialogShown = true;
		scanActivity.isCancelRequested = true;
		if (ScanScreen.debug) {
			Log.d("", StringResourceKey.get(""));
		}
		if (scanActivity.alertHelper != null && scanActivity.isButtonEnabled) {
			if (ScanScreen.debug) {
				Log.d("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(scanActivity.alertHelper).toString());
			}
			if (ScanScreen.debug) {
				Log.d("", new StringBuilder().insert(0, StringResourceKey.get("")).append(scanActivity.isButtonEnabled).toString());
			}
			scanActivity.alertHelper.check();
		}
		scanActivity.confirmDialog = new AlertDialog.Builder(scanActivity).setTitle(scanActivity.getString(scanActivity.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get("")))).setMessage(scanActivity.getString(scanActivity.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get("")))).setCancelable(false).setPositiveButton(scanActivity.getString(scanActivity.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get(""))), new ScanStopListener(scanActivity)).setNegativeButton(scanActivity.getString(scanActivity.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get(""))), new ScanCancelListener(scanActivity)).create();
		if (!scanActivity.isFinishing() && scanActivity.confirmDialog != null) {
			scanActivity.confirmDialog.show();
		}
	}
	/**
	 * The steps run in a set order: layout, database, engine setup, native check, views, intent
	 * extras, option adjustments, optional service binding, and finally either the direct vList
	 * path or the scan task.
	 */
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// The orientation comes from the system-wide Resources configuration, not this activity's
		// own. Neither layout is set if the orientation is undefined.
		final int orientation = Resources.getSystem().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setContentView(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get("")));
		}
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setContentView(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get("")));
		}
		if (ScanActivity.vListDatabase == null) {
			ScanActivity.vListDatabase = VListDatabase.open(this.getApplicationContext(), TraceLog.decodeXor(""), null, 1);
		}
		// Clears any list left over from a previous run before the new vList value, if any, is
		// recorded.
		ScanActivity.vListDatabase.deleteVList();
		RootCheckState.isRunFgOrBg = true;
		final Intent intent = this.getIntent();
		this.isForeground = intent.getBooleanExtra(StringResourceKey.get(""), true);
		// Static EngineSetup flags are assigned before init is called. A failing init is only
		// printed, and startup continues.
		EngineSetup.isForeground = this.isForeground;
		EngineSetup.isLicenseEnabled = this.isLicenseEnabled;
		try {
			EngineSetup.init(this);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		FileLogger.log("", TraceLog.decodeXor(""));
		// If the native library did not load, the activity finishes with 1000 before any engine or
		// view is created.
		if (!SmartMedicJni.loaded) {
			this.setResult(1000);
			this.finish();
			return;
		}
		this.scanEngine = new ScanEngineImpl(this);
		this.cancelButton = (Button) this.findViewById(this.getResourceId(StringResourceKey.get(""), TraceLog.decodeXor("")));
		// The cancel button starts disabled. Handler cases 0, 1 and 3 enable it once progress
		// starts.
		this.cancelButton.setEnabled(false);
		this.cancelButton.setFocusable(false);
		this.cancelButton.setClickable(false);
		this.cancelButton.setSoundEffectsEnabled(false);
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				if (ScanActivity.this.isButtonEnabled && !ScanActivity.this.isDialogShown) {
					showStopDialog(ScanActivity.this);
				}
			}
		});
		this.titleText = (TextView) this.findViewById(this.getResourceId(StringResourceKey.get(""), TraceLog.decodeXor("")));
		this.scannedText = (TextView) this.findViewById(this.getResourceId(StringResourceKey.get(""), TraceLog.decodeXor("")));
		this.countText = (TextView) this.findViewById(this.getResourceId(StringResourceKey.get(""), TraceLog.decodeXor("")));
		this.totalText = (TextView) this.findViewById(this.getResourceId(StringResourceKey.get(""), TraceLog.decodeXor("")));
		// The value read here is discarded.
		intent.getBooleanExtra(StringResourceKey.get(""), false);
		this.isAutoStart = intent.getBooleanExtra(TraceLog.decodeXor(""), true);
		this.isNeedCheck = intent.getBooleanExtra(StringResourceKey.get(""), true);
		this.isSkipDb = intent.getBooleanExtra(TraceLog.decodeXor(""), true);
		this.isEngineEnabled = intent.getBooleanExtra(StringResourceKey.get(""), true);
		this.flags = intent.getIntExtra(TraceLog.decodeXor(""), 0);
		this.isStopRequested = intent.getBooleanExtra(StringResourceKey.get(""), false);
		this.isAborted = intent.getBooleanExtra(TraceLog.decodeXor(""), false);
		this.isSilent = intent.getBooleanExtra(StringResourceKey.get(""), false);
		this.isLocked = intent.getBooleanExtra(TraceLog.decodeXor(""), true);
		this.isVerbose = intent.getBooleanExtra(StringResourceKey.get(""), false);
		this.isPaused = intent.getBooleanExtra(TraceLog.decodeXor(""), false);
		this.isPrepared = intent.getBooleanExtra(StringResourceKey.get(""), false);
		this.isRestore = intent.getBooleanExtra(TraceLog.decodeXor(""), false);
		this.callerPackage = intent.getStringExtra(StringResourceKey.get(""));
		this.isCancelStart = intent.getBooleanExtra(TraceLog.decodeXor(""), true);
		this.isShowUi = intent.getBooleanExtra(StringResourceKey.get(""), true);
		this.isShowPrefix = intent.getBooleanExtra(TraceLog.decodeXor(""), true);
		this.isShowToast = intent.getBooleanExtra(StringResourceKey.get(""), true);
		this.isShowWarning = intent.getBooleanExtra(TraceLog.decodeXor(""), true);
		this.isDualEngine = intent.getBooleanExtra(StringResourceKey.get(""), false);
		this.isAutoScan = intent.getBooleanExtra(TraceLog.decodeXor(""), false);
		this.isDialogEnabled = intent.getBooleanExtra(StringResourceKey.get(""), true);
		this.isExternal = intent.getBooleanExtra(TraceLog.decodeXor(""), false);
		this.searchKeyword = intent.getStringExtra(StringResourceKey.get(""));
		this.isNoticeEnabled = intent.getBooleanExtra(TraceLog.decodeXor(""), false);
		this.extraValue = intent.getStringExtra(StringResourceKey.get(""));
		this.isShowResult = intent.getBooleanExtra(TraceLog.decodeXor(""), true);
		this.extraName = intent.getStringExtra(StringResourceKey.get(""));
		this.startType = intent.getIntExtra(TraceLog.decodeXor(""), 1);
		this.retryMode = intent.getIntExtra(StringResourceKey.get(""), 1);
		this.scanOption = intent.getIntExtra(TraceLog.decodeXor(""), 0);
		this.isUnlocked = intent.getBooleanExtra(StringResourceKey.get(""), false);
		this.userTag = intent.getStringExtra(TraceLog.decodeXor(""));
		// userTag is forwarded to the engine only when the extra was present.
		if (this.userTag != null) {
			this.scanEngine.setUserTag(this.userTag);
		}
		final Context applicationContext = this.getApplicationContext();
		// If a cache exists, the test is whether a file under the data directory exists. Otherwise
		// it is whether EngineSetup reports that an update is needed. If the chosen test is true,
		// dual engine is forced off.
		if (!EngineSetup.hasCache(this.getApplicationContext()) ? EngineSetup.needsUpdate(this.getApplicationContext()) : new File(new StringBuilder().insert(0, FileScanner.getDataDir(applicationContext)).append(StringResourceKey.get("")).toString()).exists()) {
			this.isDualEngine = false;
			FileLogger.log("", TraceLog.decodeXor(""));
		}
		// Dual engine together with auto scan and show result turns auto scan off, so the
		// countdown dialog of case 0 is not offered in that mode.
		if (this.isDualEngine && this.isAutoScan && this.isShowResult) {
			this.isShowResult = true;
			this.isAutoScan = false;
		}
		if (this.isDualEngine) {
			ScanScreen.bDualEngine = true;
		}
		this.isButtonHidden = intent.getBooleanExtra(StringResourceKey.get(""), false);
		ScanScreen.bShowToast = this.isShowToast;
		ScanScreen.bShowWarning = this.isShowWarning;
		// The service is bound only when the engine is enabled and bit 0x2 is set. For example,
		// flags 3 binds and flags 1 does not. The application context is used here and matches the
		// unbind in onDestroy.
		if (this.isEngineEnabled && (this.flags & 0x2) == 0x2) {
			FileScanner.bindScanService(this.getApplicationContext(), this.serviceConnection);
		}
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.isAutoStart).toString());
		FileLogger.log("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isNeedCheck).toString());
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.isSkipDb).toString());
		FileLogger.log("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isEngineEnabled).toString());
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.flags).toString());
		FileLogger.log("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isStopRequested).toString());
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.isAborted).toString());
		FileLogger.log("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isSilent).toString());
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.isLocked).toString());
		FileLogger.log("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isVerbose).toString());
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.isCancelStart).toString());
		FileLogger.log("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isShowUi).toString());
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.isShowPrefix).toString());
		FileLogger.log("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isShowToast).toString());
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.isShowWarning).toString());
		FileLogger.log("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isExternal).toString());
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.searchKeyword).toString());
		FileLogger.log("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isDualEngine).toString());
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.isAutoScan).toString());
		FileLogger.log("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isShowResult).toString());
		FileLogger.log("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(this.isForeground).toString());
		// A missing caller package is replaced by an empty string, so later code can pass it
		// without a null check.
		if (this.callerPackage == null || this.callerPackage.equals("")) {
			this.callerPackage = "";
		}
		if (this.isButtonHidden) {
			this.cancelButton.setVisibility(View.GONE);
		}
		// isPrepared becomes true only for an enabled engine launched with none of paused,
		// prepared or restore set.
		if (this.isEngineEnabled && !this.isPaused && !this.isPrepared && !this.isRestore) {
			this.isPrepared = true;
		}
		this.titleText.setText(this.getString(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get(""))));
		this.scannedText.setText(this.getString(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get(""))));
		this.countText.setText(this.getString(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get(""))));
		String extraText;
		if (this.isSilent) {
			extraText = "";
		}
		else {
			extraText = "";
		}
		this.extraText = extraText;
		this.vListKey = intent.getStringExtra(StringResourceKey.get(""));
		this.vListValue = intent.getStringExtra(TraceLog.decodeXor(""));
		// A supplied vList value is stored unless its key already exists, and the flow jumps to
		// case 97. No scan task starts, and the progress wheel lookup below is skipped.
		if (this.vListValue != null && !"".equals(this.vListValue)) {
			if (!ScanActivity.vListDatabase.checkVList(this.vListKey)) {
				ScanActivity.vListDatabase.insertVList("", this.vListKey, this.vListValue, StringResourceKey.get(""));
			}
			this.handler.sendEmptyMessage(97);
			return;
		}
		this.progressWheel = (ProgressWheel) this.findViewById(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get("")));
		this.progressWheel.setText(TraceLog.decodeXor(""));
		// Only one scan may run at a time.
		if (RootCheckState.isRunFromScanActivity || RootCheckState.isRunFromBackgroundScanActivity) {
			// A scan already running from either activity makes this launch show a toast and end
			// with result 1000.
			Toast.makeText(this, this.getString(this.getResourceId(StringResourceKey.get(""), TraceLog.decodeXor(""))), Toast.LENGTH_SHORT).show();
			this.setResult(1000);
			this.finish();
			return;
		}
		// Started last, after every field and view is set, because the task works with this
		// activity's state.
		new ScanTask(this).start();
	}
	/**
	 * Results with other request codes are logged and otherwise ignored.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (ScanScreen.debug) {
			Log.d("", new StringBuilder().insert(0, TraceLog.decodeXor("")).append(resultCode).toString());
		}
		if (ScanScreen.debug) {
			Log.d("", new StringBuilder().insert(0, StringResourceKey.get("")).append(requestCode).toString());
		}
		if (requestCode == ScanActivity.REQUEST_CODE) {
			this.setResult(resultCode);
			this.finish();
		}
	}
	/**
	 * super is not called, so Back does not close the screen. Only the handler's result paths and
	 * onActivityResult finish it.
	 */
	public void onBackPressed() {
		if (ScanScreen.debug) {
			Log.d("", TraceLog.decodeXor(""));
		}
	}
	/**
	 * Re-inflates the layout for the new orientation and looks up the views again. Labels show the
	 * layout defaults until the next progress message. The cancel button goes back to disabled
	 * until handler case 0, 1 or 3 enables it again.
	 */
	public void onConfigurationChanged(final Configuration configuration) {
		super.onConfigurationChanged(configuration);
		final int orientation = configuration.orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setContentView(this.getResourceId(StringResourceKey.get(""), TraceLog.decodeXor("")));
		}
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setContentView(this.getResourceId(StringResourceKey.get(""), TraceLog.decodeXor("")));
		}
		if (ScanScreen.debug) {
			Log.d("", new StringBuilder().insert(0, StringResourceKey.get("")).append(this.isButtonHidden).toString());
		}
		this.titleText = (TextView)this.findViewById(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get("")));
		this.scannedText = (TextView)this.findViewById(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get("")));
		this.countText = (TextView)this.findViewById(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get("")));
		this.totalText = (TextView)this.findViewById(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get("")));
		this.cancelButton = (Button) this.findViewById(this.getResourceId(TraceLog.decodeXor(""), StringResourceKey.get("")));
		this.cancelButton.setEnabled(false);
		this.cancelButton.setFocusable(false);
		this.cancelButton.setClickable(false);
		this.cancelButton.setSoundEffectsEnabled(false);
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				if (ScanActivity.this.isButtonEnabled && !ScanActivity.this.isDialogShown) {
					showStopDialog(ScanActivity.this);
				}
			}
		});
		if (this.isButtonHidden) {
			this.cancelButton.setVisibility(View.GONE);
		}
	}
	/**
	 * Dismisses any open dialogs so their windows are not leaked, closes the shared database, and
	 * unbinds only while a connection is live.
	 */
	public void onDestroy() {
		if (this.confirmDialog != null) {
			this.confirmDialog.dismiss();
		}
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		if (this.scanDialog != null) {
			this.scanDialog.dismiss();
		}
		if (ScanActivity.vListDatabase != null) {
			ScanActivity.vListDatabase.closeDatabase();
		}
		if (this.serviceConnection != null && this.isServiceBound) {
			this.getApplicationContext().unbindService(this.serviceConnection);
		}
		super.onDestroy();
	}
	public void onPause() {
		if (ScanScreen.debug) {
			Log.d("", StringResourceKey.get(""));
		}
		super.onPause();
		// Passing 0, 0 removes the transition animation when this screen is left.
		this.overridePendingTransition(0, 0);
	}
	public void onRestart() {
		if (ScanScreen.debug) {
			Log.d("", TraceLog.decodeXor(""));
		}
		super.onRestart();
	}
	public void onResume() {
		if (ScanScreen.debug) {
			Log.d("", StringResourceKey.get(""));
		}
		super.onResume();
	}
	public void onStart() {
		if (ScanScreen.debug) {
			Log.d("", StringResourceKey.get(""));
		}
		super.onStart();
	}
	public void onStop() {
		if (ScanScreen.debug) {
			Log.d("", TraceLog.decodeXor(""));
		}
		super.onStop();
	}
	/**
	 * Looks up the wheel on every call, so it also works after onConfigurationChanged replaced the
	 * layout. For example, 30 of 120 scanned gives 90 degrees and 25 percent. Float division means
	 * a zero maxCount gives Infinity or NaN instead of throwing.
	 */
	public void progressMaxTerm() {
		this.progressWheel = (ProgressWheel) this.findViewById(this.getResourceId(StringResourceKey.get(""), TraceLog.decodeXor("")));
		final int count = this.scannedCount;
		final int max = this.maxCount;
		// Wheel progress is in degrees, the label in percent.
		final float degrees = (float) count / max * 360.0F;
		final int percent = (int) ((float) count / max * 100.0F);
		if (ScanScreen.debug) {
			Log.d("", percent + StringResourceKey.get(""));
			Log.d("", (float) this.scannedCount + TraceLog.decodeXor(""));
			Log.d("", (float) this.maxCount + StringResourceKey.get(""));
		}
		this.progressWheel.setProgress(degrees);
		this.progressWheel.setText(percent + TraceLog.decodeXor(""));
	}
	/**
	 * Wraps Resources.getIdentifier, swapping the argument order: callers pass type first, then
	 * name. It returns 0 when nothing matches, and getString(0) then throws
	 * Resources.NotFoundException.
	 */
	public int getResourceId(final String type, final String name) {
		return this.getResources().getIdentifier(name, type, this.getPackageName());
	}
}
