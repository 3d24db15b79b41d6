/*
 * Stores a dialog set from outside and dismisses it only while showing, so null or hidden is a
 * no-op.
 */
package lib.engine.core.impl;

import android.app.Dialog;

/** Keeps one alert of the scan screen; check() closes it when the stop dialog opens over it. */
public final class AlertHelper {
    public Dialog dialog;

    public void check() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
