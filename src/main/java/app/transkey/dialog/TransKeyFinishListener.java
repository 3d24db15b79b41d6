/*
 * Set on a dialog button; whichever button it is set on ends the activity.
 */
package app.transkey.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the dialog and the keypad screen behind it.
 */
public class TransKeyFinishListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public TransKeyFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog window is gone before the activity finishes.
        dialog.dismiss();
        activity.finish();
    }
}
