/*
 * Hosts a test screen that drives the scan components. onCreate turns on two debug flags,
 * registers ScanReceiver and CodeReceiver, and wires four buttons: one resets the app's data, two
 * launch a full or a mini scan, and one shows engine version info. Both scans start with the same
 * request code, so onActivityResult handles their results together and closes this activity on
 * result code 1200 or 1210. onDestroy cancels the scan notifications and unregisters both
 * receivers, so the receivers are registered only between onCreate and onDestroy.
 */
package com.WellaVik.mVaccine.b2b2c.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.log.FileLogger;
import app.log.config.ScanConfig;
import app.text.encoding.keys.StringResourceKey;
import app.util.ScanScreen;
import app.util.RootCheckState;
import app.util.ValueTriple;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;
import com.WellaVik.mVaccine.b2b2c.activity.ScanActivity;
import com.WellaVik.mVaccine.b2b2c.receiver.ScanReceiver;

import java.io.File;

public final class MainActivity extends Activity {

	/**
	 * scan_full and scan_mini both use this request code, and onActivityResult ignores results
	 * that carry any other code.
	 */
	public static final int REQUEST_CODE_SCAN = 777;
	public BroadcastReceiver codeReceiver;
	public BroadcastReceiver scanReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is found by name at run time through getResourceId, not through a generated R
		// constant.
		setContentView(getResourceId(StringResourceKey.decodeString(""), ValueTriple.decodeXor("")));

		// Both flags are static, so setting them here affects every later use of ScanConfig and
		// ScanScreen in this process.
		ScanConfig.debug = true;
		ScanScreen.debug = true;

		IntentFilter filter = new IntentFilter();
		filter.addAction(StringResourceKey.decodeString(""));
		filter.addAction(ValueTriple.decodeXor(""));
		filter.addAction(StringResourceKey.decodeString(""));
		filter.addAction(ValueTriple.decodeXor(""));
		// Once a data scheme is added, the filter matches only intents whose data has that scheme,
		// whichever of the four actions they carry.
		filter.addDataScheme(StringResourceKey.decodeString(""));
		scanReceiver = new ScanReceiver();
		registerReceiver(scanReceiver, filter);

		IntentFilter codeFilter = new IntentFilter();
		// The action starts with the package name, so each app that embeds this code listens on
		// its own action string.
		codeFilter.addAction(getPackageName() + ValueTriple.decodeXor(""));
		codeReceiver = new CodeReceiver();
		registerReceiver(codeReceiver, codeFilter);

		((Button) findViewById(getResourceId(StringResourceKey.decodeString(""), ValueTriple.decodeXor("")))).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Wipes the data directory, relaunches the launcher activity in a new task
						// and then ends the process, so no in-memory state survives the reset.
						MainActivity.clearAppDataDir(MainActivity.this);
						Intent i = MainActivity.this.getPackageManager().getLaunchIntentForPackage(
								MainActivity.this.getPackageName());
						ComponentName restartActivity = i.getComponent();
						// makeRestartActivityTask clears the existing task and starts the launcher
						// activity as its root.
						Intent mainIntent = Intent.makeRestartActivityTask(restartActivity);
						MainActivity.this.startActivity(mainIntent);
						System.exit(0);
					}
				});

		((Button) findViewById(getResourceId(StringResourceKey.decodeString(""), ValueTriple.decodeXor("")))).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						scan_full();
					}
				});

		((Button) findViewById(getResourceId(StringResourceKey.decodeString(""), ValueTriple.decodeXor("")))).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						scan_mini();
					}
				});

		((Button) findViewById(getResourceId(StringResourceKey.decodeString(""), ValueTriple.decodeXor("")))).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getVersion();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotificationManager mNotify = (NotificationManager) getSystemService(StringResourceKey
				.decodeString(""));
		// Removes both scan notifications by their fixed ids, so neither one outlives this screen.
		mNotify.cancel(ScanScreen.SCAN_NOTI_ID);
		mNotify.cancel(ScanScreen.RESULT_NOTI_ID);
		Toast.makeText(this, ValueTriple.decodeXor(""), Toast.LENGTH_SHORT).show();

		// Each receiver registered in onCreate is released here, and unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		unregisterReceiver(scanReceiver);
		unregisterReceiver(codeReceiver);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FileLogger.log(null, ValueTriple.decodeXor("") + resultCode);

		// For example, a resultCode of 1210 finishes this activity. A code of 1230 logs only when
		// ScanScreen.debug is set, and onCreate sets it to true. The codes 1000, 1010 and 1100,
		// and any other code, do nothing.
		if (requestCode == REQUEST_CODE_SCAN)
			switch (resultCode) {
			case 1200:
			case 1210:
				finish();
				break;
			case 1000:
				break;
			case 1100:
				break;
			case 1230:
				if (ScanScreen.debug) {
					Log.d(StringResourceKey.decodeString(""), ValueTriple.decodeXor(""));
				}
				break;
			case 1010:
				break;
			default:
				break;
			}
	}

	/**
	 * Starts ScanActivity for a result with fourteen boolean option extras, whose meaning is
	 * defined by the receiving activity. If two keys turn out to be the same, the later put
	 * overwrites the earlier value.
	 */
	public void scan_full() {
		Intent intent = new Intent(this, ScanActivity.class);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), false);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), false);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), false);
		startActivityForResult(intent, REQUEST_CODE_SCAN);
	}

	/**
	 * Works like scan_full but targets BackgroundScanActivity and passes twenty-eight boolean
	 * extras with a different mix of true and false.
	 */
	public void scan_mini() {
		Intent intent = new Intent(this, BackgroundScanActivity.class);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), false);
		intent.putExtra(ValueTriple.decodeXor(""), false);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), false);
		intent.putExtra(StringResourceKey.decodeString(""), false);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), false);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), false);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), false);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), false);
		intent.putExtra(StringResourceKey.decodeString(""), false);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), true);
		intent.putExtra(ValueTriple.decodeXor(""), true);
		intent.putExtra(StringResourceKey.decodeString(""), false);
		intent.putExtra(ValueTriple.decodeXor(""), false);
		startActivityForResult(intent, REQUEST_CODE_SCAN);
	}

	/**
	 * Reads the local pattern version and the engine date from RootCheckState and shows both in
	 * one dialog. The dialog's only button just dismisses it.
	 */
	public void getVersion() {
		String patternString = RootCheckState.getLocalPatternVersion(this);
		String versionDate = RootCheckState.getDualEngineDate(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(ValueTriple.decodeXor(""), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setMessage(StringResourceKey.decodeString("") + patternString + ValueTriple.decodeXor("")
				+ versionDate);
		builder.show();
	}

	/**
	 * Looks up a resource by type and name in this app's package. getIdentifier returns 0 when
	 * nothing matches, and the callers here use the id without checking it.
	 */
	public int getResourceId(String type, String name) {
		return getResources().getIdentifier(name, type, getPackageName());
	}

	/**
	 * Treats the parent of the cache directory as the app's data directory. It deletes every entry
	 * there except the one whose name equals the decoded string, which is kept.
	 */
	public static void clearAppDataDir(MainActivity context) {
		File cache = context.getCacheDir();
		String appDir = cache.getParent();
		File file = new File(appDir);
		if (file.exists()) {
			String[] children = file.list();
			for (String str : children) {
				if (!str.equals(StringResourceKey.decodeString(""))) {
					// This static method can call the private deleteRecursive because both are in
					// the same class.
					context.deleteRecursive(new File(file, str));
				}
			}
		}
	}

	/**
	 * Deletes the children depth-first before the directory itself, because File.delete fails on a
	 * non-empty directory. It returns false at the first failure and leaves the remaining entries
	 * in place.
	 */
	private boolean deleteRecursive(File f) {
		if (f.isDirectory()) {
			String[] children = f.list();
			for (int i = 0; i < children.length; i++) {
				File child = new File(f, children[i]);
				if (!deleteRecursive(child))
					return false;
			}
		}
		return f.delete();
	}
}
