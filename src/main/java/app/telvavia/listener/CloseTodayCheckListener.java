/*
 * A dialog button that, when its check box is ticked, stores "Y" under CLOSE_POPUP_USE_INTT_ID in
 * the app preferences, then closes the dialog.
 */
package app.telvavia.listener;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.bridetra.telvavia.A007_2Activity;
import com.webcash.sws.pref.PreferenceDelegator;

public class CloseTodayCheckListener implements View.OnClickListener {
    public final A007_2Activity activity;
    public final CheckBox checkBox;
    public final AlertDialog dialog;

    public CloseTodayCheckListener(A007_2Activity activity, CheckBox checkBox, AlertDialog dialog) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing is written when the box is unticked, so a "Y" stored earlier stays in place.
        if (checkBox.isChecked()) {
            PreferenceDelegator.getInstance(activity).put("CLOSE_POPUP_USE_INTT_ID","Y");
        }
        // The dialog closes whether or not the box was ticked.
        dialog.dismiss();
    }
}
