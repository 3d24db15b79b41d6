/*
 * Builds an untitled, full-screen dialog that tells the user which permissions are still missing
 * and offers a close button and a settings button. The constructor inflates the layout, shows the
 * given message and makes one row visible for each recognised permission in the list. Each button
 * forwards its tap to a PopupEventListener that is supplied later through setOnPopupListener.
 * Neither outside taps nor the back key dismiss it, so the two buttons are the only way out.
 */
package c.g.a.permission;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.g.a.popup.PopupEventListener;

import com.bridetra.telvavia.R;

import java.util.List;

public class PermissionDialog extends Dialog {

    public PopupEventListener listener;

    public PermissionDialog(Context context, List<String> permissions, String message) {
        super(context);

        try {
            View popupView = View.inflate(context, R.layout.permission_dialog, null);
            // requestFeature must run before setContentView a few lines below, because a window
            // rejects feature requests once its content is set.
            super.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.setCanceledOnTouchOutside(false);
            super.setCancelable(false);
            super.setContentView(popupView);
            super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout cancelButton = popupView.findViewById(R.id.btnPCancel);
            LinearLayout settingButton = popupView.findViewById(R.id.btnPSetting);

            TextView tv_message = popupView.findViewById(R.id.tv_message);
            tv_message.setText(message);

            // A permission only switches its matching row to visible. A permission without a case
            // adds nothing, and a duplicate sets the same row visible again.
            for (String permission : permissions) {
                View ll;
                switch (permission) {
                    case Manifest.permission.CAMERA:
                        ll = popupView.findViewById(R.id.ll_camera);
                        ll.setVisibility(View.VISIBLE);
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                        ll = popupView.findViewById(R.id.ll_phone);
                        ll.setVisibility(View.VISIBLE);
                        break;
                    case Manifest.permission.READ_CONTACTS:
                        ll = popupView.findViewById(R.id.ll_contact);
                        ll.setVisibility(View.VISIBLE);
                        break;
                    case Manifest.permission.RECEIVE_SMS:
                        ll = popupView.findViewById(R.id.ll_sms);
                        ll.setVisibility(View.VISIBLE);
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        ll = popupView.findViewById(R.id.ll_storage);
                        ll.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            // The listener field is read at tap time, not here, so setOnPopupListener must be
            // called after construction but before the first tap.
            cancelButton.setOnClickListener(view -> listener.onPopupClose());

            settingButton.setOnClickListener(view -> listener.onPopupPressed());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnPopupListener(PopupEventListener listener) {
        this.listener = listener;
    }
}
