/*
 * A click handler that may first show the notice dialog, then opens the undo-refuse popup when the
 * receipt transaction status is "3" or "2" and the refuse popup otherwise.
 */
package app.telvavia.listener;

import android.view.View;

import com.bridetra.telvavia.A007_2Activity;

public class ShowPopup2Listener implements View.OnClickListener {
    public final A007_2Activity activity;

    public ShowPopup2Listener(A007_2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The notice check does not stop the flow; one of the two popups opens on every click.
        if (A007_2Activity.shouldShowNotice(activity)) {
            activity.showNoticeDialog();
        }

        // Constant-first equals tolerates a null status; null or any status besides "2" and "3"
        // goes to showRefusePopup.
        if ("3".equals(activity.receiptParam.Param.getRCPT_TX_STS()) ||
                "2".equals(activity.receiptParam.Param.getRCPT_TX_STS())) {
            activity.showUndoRefusePopup();
        } else {
            activity.showRefusePopup();
        }
    }
}
