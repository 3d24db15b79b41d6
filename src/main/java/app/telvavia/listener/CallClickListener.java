/*
 * A popup click handler that passes the text view's current text to the activity's makeCall and
 * then dismisses the popup.
 */
package app.telvavia.listener;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridetra.telvavia.A007_2_4Activity;

public class CallClickListener implements View.OnClickListener{
    public final A007_2_4Activity activity;
    public final TextView textView;
    public final PopupWindow window;

    public CallClickListener(A007_2_4Activity activity, TextView textView, PopupWindow window) {
        this.activity = activity;
        this.textView = textView;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The text is read at click time, so any change made to the text view after construction
        // is what gets dialed.
        activity.makeCall(textView.getText().toString());
        window.dismiss();
    }
}
