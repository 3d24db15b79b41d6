/*
 * Handles button clicks for the scan screen's dialogs, choosing the action by the code given at
 * construction rather than by the button pressed. Codes 95, 961, 962 and 939498 dismiss the alert
 * dialog and set an activity result; 8041 stops the engine, cancels the scan task and finishes;
 * 8042 resumes on a CancelWorker thread and clears the pause flags. An unmatched code does
 * nothing.
 */
package app.scan;

import android.content.DialogInterface;

import lib.engine.core.scan.ScanConstants;

import app.log.FileLogger;

public final class DialogClickListener implements DialogInterface.OnClickListener {
	public final ScanState state;
	public final int code;

	public DialogClickListener(ScanState state, int code) {
		this.state = state;
		this.code = code;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is not read; DialogRunnable builds a separate listener for each
		// button, each carrying its own code.
		if (code == 95) {
			if (state.alertDialog != null) {
				state.alertDialog.dismiss();
			}

			state.fragment.getActivity().setResult(1220);
			// closeState is 1 when the activity is left open and 2 in the 961 branch, which also
			// finishes it.
			state.closeState = 1;

			return;
		}

		if (code == 961) {
			if (state.alertDialog != null) {
				state.alertDialog.dismiss();
			}

			state.fragment.getActivity().setResult(1210);
			state.fragment.getActivity().finish();

			state.closeState = 2;

			return;
		}

		if (code == 962) {
			if (state.alertDialog != null) {
				state.alertDialog.dismiss();
			}

			state.fragment.getActivity().setResult(1210);
			state.closeState = 1;

			return;
		}

		// 검사 중지: 엔진을 멈추고 화면을 닫는다.
		if (code == 8041) {
			if (state.stopDialog != null) {
				state.stopDialog.dismiss();
			}

			if (state.engine != null) {
				FileLogger.log(state.fragment.logTag, ScanConstants.decode(""));
				state.engine.stopScan();
			}

			// The task is cancelled even when no engine was set.
			state.fragment.scanTask.cancel(true);

			state.fragment.getActivity().setResult(1230);
			state.fragment.getActivity().finish();
			return;
		}

		// 검사 계속
		if (code == 8042) {
			if (state.stopDialog != null) {
				state.stopDialog.dismiss();
			}
			
			(new CancelWorker(state)).start();
			
			// Clearing these lets a later stop request show the stop dialog again.
			state.stopDialogShown = false;
			state.paused = false;

			return;
		}

		if (code == 939498) {
			if (state.alertDialog != null) {
				state.alertDialog.dismiss();
			}

			state.fragment.getActivity().setResult(1200);
			state.fragment.getActivity().finish();

			return;
		}
	}
}
