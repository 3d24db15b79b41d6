/*
 * Performs one scan-screen UI action chosen by code; ScanListener posts it with runOnUiThread.
 * Codes 95, 961 and 939498 build and show alert dialogs whose buttons call back into
 * DialogClickListener with matching codes, and 804 builds the stop confirmation wired to 8041 and
 * 8042. 9001 and 9002 stop or restart the scan image animation, 800 to 802 create, show or dismiss
 * the progress dialog, and 803 shows the icon of the package named in text. Dialogs are kept in
 * ScanState so later clicks and codes can dismiss them.
 */
package app.scan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;

import app.util.ServiceDisconnectedLog;
import app.util.TraceLog;

import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;

public final class DialogRunnable implements Runnable {
	public final ScanState state;
	public final int code;
	public final String text;

	public DialogRunnable(ScanState state, int code, String text) {
		this.state = state;
		this.code = code;
		this.text = text;
	}

	@Override
	public void run() {
		DialogInterface.OnClickListener listener;
		DialogInterface.OnClickListener listener1;
		String message;

		switch (code) {
		case 95:
			message = state.context.getString((UiScanActivity.getResourceId(state.context, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode(""))));
			// This dialog gets only a positive listener; the second listener argument is null.
			listener = ScanState.createClickListener(state, 95);
			state.alertDialog = ScanState.createDialog(state, state.fragment.getActivity(), TraceLog.decodeXor(""), message, listener, null);

			// Showing is skipped while the activity is finishing.
			if (!state.fragment.getActivity().isFinishing() && state.alertDialog != null) {
				state.alertDialog.show();
			}
			break;
		case 961:
			message = state.context.getString((UiScanActivity.getResourceId(state.context, ServiceDisconnectedLog.decode(""), TraceLog.decodeXor(""))));
			listener = ScanState.createClickListener(state, 961);
			// Two buttons: 961 sets result 1210 and finishes the activity, 962 sets the same
			// result but leaves it open.
			listener1 = ScanState.createClickListener(state, 962);
			state.alertDialog = ScanState.createDialog(state, state.fragment.getActivity(), ServiceDisconnectedLog.decode(""), message, listener, listener1);

			if (!state.fragment.getActivity().isFinishing() && state.alertDialog != null) {
				state.alertDialog.show();
			}
			break;
		case 939498:
			listener = ScanState.createClickListener(state, 939498);
			// The message is the caller's text instead of a string resource.
			state.alertDialog = ScanState.createDialog(state, state.fragment.getActivity(), ServiceDisconnectedLog.decode(""), text, listener, null);

			if (!state.fragment.getActivity().isFinishing() && state.alertDialog != null) {
				state.alertDialog.show();
			}
			break;
		case 9001:
			if (state.scanImageView != null) {
				state.scanImageView.clearAnimation();
			}
			break;
		case 9002:
			if (state.scanImageView != null) {
				// A new animation from ScanAnimations is set on each 9002.
				state.scanImageView.setAnimation(ScanAnimations.getAnimation(state.fragment));
			}
			break;
		case 800:
			// A new ProgressDialog replaces the reference held in state.
			state.progressDialog = new ProgressDialog(state.fragment.getActivity());
			state.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			state.progressDialog.setMessage(state.context.getString((UiScanActivity.getResourceId(state.context, ServiceDisconnectedLog.decode(""), TraceLog.decodeXor("")))));
			if (!state.fragment.getActivity().isFinishing() && state.progressDialog != null) {
				state.progressDialog.show();
			}
			break;
		case 801:
			// 801 only dismisses; the dialog object stays in state.
			if (state.progressDialog != null && !state.fragment.getActivity().isFinishing()) {
				state.progressDialog.dismiss();
			}
			break;
		case 802:
			// 802 builds a horizontal dialog and sets its message but does not show it.
			state.progressDialog = new ProgressDialog(state.fragment.getActivity());
			state.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			state.progressDialog.setMessage(state.context.getString((UiScanActivity.getResourceId(state.context, ServiceDisconnectedLog.decode(""), TraceLog.decodeXor("")))));
			break;
		case 803:
			// 검사 중인 앱의 아이콘을 표시한다.
			try {
				// Here text holds a package name; any lookup or icon error is swallowed, so the
				// previous icon stays.
				ApplicationInfo app = state.context.getPackageManager().getPackageInfo(text, 0).applicationInfo;
				state.appIconView.setImageDrawable(app.loadIcon(state.context.getPackageManager()));
			} catch (Exception e) {
			}
			break;
		case 804:
			// 검사 중지 확인 대화상자
			message = state.context.getString((UiScanActivity.getResourceId(state.context, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode(""))));
			listener = ScanState.createClickListener(state, 8041);
			listener1 = ScanState.createClickListener(state, 8042);
			state.stopDialog = ScanState.createDialog(state, state.fragment.getActivity(), TraceLog.decodeXor(""), message, listener, listener1);

			if (!state.fragment.getActivity().isFinishing() && state.stopDialog != null) {
				// stopDialogShown is set only when the dialog is actually shown; the 8042 click
				// clears it.
				state.stopDialogShown = true;
				state.stopDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
