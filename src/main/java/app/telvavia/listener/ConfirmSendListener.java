/*
 * A popup button that sets the static refuse-mode flag to true, sends the IBK_MBL_D002 message
 * through the activity and closes the popup.
 */
package app.telvavia.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.bridetra.telvavia.A007_2Activity;

public class ConfirmSendListener implements View.OnClickListener {
    public final A007_2Activity activity;
    public final PopupWindow window;

    public ConfirmSendListener(A007_2Activity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // Set before the send so that anything reading the flag during msgTrSend sees refuse mode
        // on.
        A007_2Activity.isRefuseMode = true;
        activity.msgTrSend ("IBK_MBL_D002");
        window.dismiss();
    }
}
