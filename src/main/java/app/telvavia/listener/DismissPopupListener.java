/*
 * A click handler that only dismisses the popup window it was given.
 */
package app.telvavia.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.bridetra.telvavia.SuperActivity;

public class DismissPopupListener implements View.OnClickListener{
    public final PopupWindow window;

    /**
     * The activity argument is accepted but not kept; only the popup is stored.
     */
    public DismissPopupListener(SuperActivity activity, PopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
