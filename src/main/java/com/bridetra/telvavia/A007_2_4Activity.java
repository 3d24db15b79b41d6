/*
 * Shows a full-screen popup with the merchant's phone number from the starting intent, over an
 * otherwise empty screen. The call button hands the number view and the popup to
 * CallClickListener. Cancel and the close icon dismiss the popup through DismissPopupListener.
 * Every dismissal finishes the activity, so the screen never outlives its popup.
 */
package com.bridetra.telvavia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.telvavia.listener.CallClickListener;
import app.telvavia.listener.DismissPopupListener;

/**
 * A007_2_4 가맹점 전화: a popup with the merchant's number (extra AFST_TPN) that dials it or closes.
 * The screen closes with the popup.
 */
public class A007_2_4Activity extends SuperActivity {

    public PopupWindow callPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a007_2_4);

        View view = View.inflate(this, R.layout.a007_2_4_call, null);
        TextView numberText = view.findViewById(R.id.tv_call_number);
        numberText.setText(getIntent().getStringExtra("AFST_TPN"));
        // Focusable, so the popup takes key input and the back key dismisses it instead of
        // reaching the activity.
        callPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.findViewById(R.id.btn_call).setOnClickListener(new CallClickListener(this, numberText, callPopup));
        view.findViewById(R.id.btn_call_cancel).setOnClickListener(new DismissPopupListener(this, callPopup));
        view.findViewById(R.id.iv_call_close).setOnClickListener(new DismissPopupListener(this, callPopup));
        callPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });

        final View root = findViewById(R.id.ll_root);
        // Posted because a popup needs the root's window token, which exists only once the view is
        // attached; showing it directly in onCreate would fail.
        root.post(new Runnable() {
            @Override
            public void run() {
                callPopup.showAtLocation(root, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and the user still places the call,
     * so no call permission is needed.
     */
    public void makeCall(String number) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
