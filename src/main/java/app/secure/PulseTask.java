/*
 * Runs on a Timer thread, which may not touch views, so each tick posts the toggle to the view's
 * handler. running is checked there, so ticks that land after it is cleared change nothing.
 */
package app.secure;

import android.view.View;

import java.util.TimerTask;

/**
 * Blinks the cursor: each run toggles the view's visibility on its handler while it runs.
 */
public class PulseTask extends TimerTask {
	public final PulseImageView view;

	public PulseTask(PulseImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.handler.post(new Runnable() {
			public void run() {
				if (view.running) {
					// Flips between VISIBLE and INVISIBLE; a GONE view becomes VISIBLE.
					view.setVisibility(view.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
				}
			}
		});
	}
}
