/*
 * Background thread that writes a log line and then, if an engine is set, asks it to resume the
 * scan on this thread rather than the caller's.
 */
package app.scan;

import lib.engine.core.scan.ScanConstants;

import app.log.FileLogger;

public final class CancelWorker extends Thread {
	public final ScanState state;

	public CancelWorker(ScanState state) {
		this.state = state;
	}

	@Override
	public void run() {
		FileLogger.log(state.fragment.logTag, ScanConstants.decode(""));

		if (state.engine != null) {
			state.engine.resumeScan();
		}
	}
}
