/*
 * A popup button that clears the static refuse-mode flag, sends the IBK_MBL_D002 message through
 * the activity and closes the popup.
 */
package app.telvavia.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.bridetra.telvavia.A007_2Activity;

public class CancelSendListener implements View.OnClickListener {
    public final A007_2Activity activity;
    public final PopupWindow window;

    public CancelSendListener(A007_2Activity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before msgTrSend runs, so anything reading it during that call sees
        // false; ConfirmSendListener sets true instead.
        A007_2Activity.isRefuseMode = false;
        activity.msgTrSend ("IBK_MBL_D002");
        window.dismiss();
    }
}
