/*
 * Wraps a view inflated by the caller in an untitled, full-screen dialog with a transparent
 * background. The view must contain btn_cancel and btn_save, whose taps go to a PopupEventListener
 * registered after construction through setOnPopupListener.
 */
package c.g.a.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bridetra.telvavia.R;

public class ActionDialog extends Dialog {

    public PopupEventListener listener;
    public View view;

    public ActionDialog(Context context, View view) {
        super(context);
        this.view = view;
        // The feature request has to come before setContentView below, or the window throws.
        super.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only outside taps are blocked; setCancelable is left untouched, so the back key can
        // still cancel this dialog.
        super.setCanceledOnTouchOutside(false);
        super.setContentView(this.view);
        super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button cancelButton = view.findViewById(R.id.btn_cancel);
        Button saveButton = view.findViewById(R.id.btn_save);

        // Both lambdas read listener when tapped, so it only has to be set before the first tap.
        cancelButton.setOnClickListener(v -> listener.onPopupClose());
        saveButton.setOnClickListener(v -> listener.onPopupPressed());
    }

    public void setOnPopupListener(PopupEventListener listener) {
        this.listener = listener;
    }
}
