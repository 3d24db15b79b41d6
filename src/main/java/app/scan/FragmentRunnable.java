/*
 * Switches the scan activity to another page by calling setFragment with the stored id, argument
 * and extras; ScanListener posts it with runOnUiThread when a scan ends.
 */
package app.scan;

import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;

public final class FragmentRunnable implements Runnable {
	public final ScanState state;
	public final int fragmentId;
	public final int arg;
	public final int[] extras;

	public FragmentRunnable(ScanState state, int fragmentId, int arg, int[] extras) {
		this.state = state;
		this.fragmentId = fragmentId;
		this.arg = arg;
		this.extras = extras;
	}

	@Override
	public void run() {
		((UiScanActivity) state.fragment.getActivity()).setFragment(fragmentId, arg, extras);
	}
}
