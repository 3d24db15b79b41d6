package app.telvavia.listener;

import android.view.View;

import com.bridetra.telvavia.A007_2Activity;

public class ShowPopup1Listener implements View.OnClickListener {
    public final A007_2Activity activity;

    public ShowPopup1Listener(A007_2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (A007_2Activity.shouldShowNotice(activity)) {
            activity.showNoticeDialog();
        }

        // The popup opens regardless of shouldShowNotice; the notice dialog is only an extra step.
        activity.showRegisterPopup();
    }
}
