package app.telvavia.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.bridetra.telvavia.A007_2_4Activity;

public class DismissPopupThreeListener implements View.OnClickListener{
    public final PopupWindow window;

    /**
     * The activity parameter is ignored; the listener holds only the window it closes.
     */
    public DismissPopupThreeListener(A007_2_4Activity activity, PopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
