/*
 * Receives scan engine callbacks and turns them into ScanState updates and posted UI work.
 * onScanStart resets the counters, each onScanResult advances progress, refreshes the app icon
 * every tenth item and records detections in resultDb, and onScanFinished waits a second, posts a
 * switch to the result or clean page, then releases the engine.
 */
package app.scan;

import android.app.Activity;

import app.util.FileScanner;
import app.util.ServiceDisconnectedLog;
import app.util.TraceLog;

import app.log.FileLogger;
import engine.ScanCallback;

import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ScanListener implements ScanCallback {
	public final ScanState state;
	public String scanKey;

	public ScanListener(ScanState state) {
		this.state = state;
	}

	@Override
	public void onStateChanged(boolean scanOn) {}

	@Override
	public void onScanStart(String key, int total) {
		FileLogger.log(state.fragment.logTag, TraceLog.decodeXor("") + key + ServiceDisconnectedLog.decode("") + total
				+ TraceLog.decodeXor(""));

		state.scanning = true;
		// Kept so onScanFinished can test the same key.
		scanKey = key;

		state.totalCount = total;
		state.scannedCount = 0;

		state.detectedCount = 0;
		state.flaggedCount = 0;

		state.currentPackage = null;

		// The result list and map are reset only for this key; other keys keep earlier results.
		if (key.equals("")) {
			state.resultList = new ArrayList<>();
			state.resultMap = new HashMap<>();
		}
	}

	@Override
	public void onScanResult(String filename, String pkgname) {
		state.currentPackage = filename;
		// Integer math after incrementing: with total 40, the tenth result publishes 10*100/40 =
		// 25. totalCount must be nonzero here.
		ScanState.publish(state, new Integer[] { ++state.scannedCount * 100 / state.totalCount });

		// 10건마다 현재 검사 중인 앱 아이콘을 갱신한다.
		if (state.scannedCount % 10 == 0) {
			UiScanActivity activity = (UiScanActivity) state.fragment.getActivity();
			activity.runOnUiThread(new DialogRunnable(state, 803, filename));
		}

		// Excluded files still count toward progress, as the counter was bumped above.
		if (FileScanner.isExcluded(state.context.getPackageManager(), filename)) {
			return;
		}

		if (filename == null || pkgname == null) {
			return;
		}

		FileLogger.log(state.fragment.logTag, TraceLog.decodeXor("") + filename + ServiceDisconnectedLog.decode("") + pkgname
				+ TraceLog.decodeXor(""));

		// Only a non-empty pkgname counts as a detection.
		if (pkgname.length() > 0) {
			state.detectedCount++;

			if (pkgname.contains(ServiceDisconnectedLog.decode(""))) {
				state.flaggedCount++;
				pkgname = pkgname.replace(TraceLog.decodeXor(""), "");
			}

			// 동일 항목 중복을 체크한다.
			if (!state.resultDb.checkVList(filename)) {
				state.resultDb.insertVList("", filename, pkgname, ServiceDisconnectedLog.decode(""));
			}
		}
	}

	@Override
	public void onProgress(String totalSize, float used) {

	}

	@Override
	public void onScanFinished(String filename) {
		state.scanning = false;

		// A cancelled scan skips both the page change and the engine release.
		if (state.isCancelled()) {
			return;
		}

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}

		
		if(scanKey.equals("")) {
			// Any stored entry selects the result page; otherwise the clean page gets scannedCount
			// as the first of three ints.
			if (state.resultDb.getVList().size() > 0) {
				Activity activity = state.fragment.getActivity();
				activity.runOnUiThread(new FragmentRunnable(state, ScanFragment.PAGE_RESULT, 0, null));
			} else {
				Activity activity = state.fragment.getActivity();
				int[] args = { state.scannedCount, 0, 0 };
				activity.runOnUiThread(new FragmentRunnable(state, ScanFragment.PAGE_CLEAN, 0, args));
			}
		}
		
		state.engine.release();
	}
}
