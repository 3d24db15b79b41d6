/*
 * Popup activity that asks about a push notification and offers two buttons. The send button
 * cancels the notification posted under FCMMessagingService.NOTI_ID and restarts IntroActivity in
 * a fresh task. The close button only closes the popup. After either button the popup finishes,
 * while clicks from any other view return early and leave it open.
 */
package com.bridetra.telvavia.payment.popup;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bridetra.telvavia.IntroActivity;
import com.bridetra.telvavia.R;
import com.bridetra.telvavia.fcm.FCMMessagingService;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PushAgreementPopup extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so the layout's views pass through its inflation
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_push_agrement);

        // Activity enter, exit animation
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        findViewById(R.id.btn_push_close).setOnClickListener(this);
        findViewById(R.id.btn_push_send).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_push_send:
                // Push Notification 종료
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(FCMMessagingService.NOTI_ID);
                Intent intent = new Intent(this, IntroActivity.class);
                // CLEAR_TASK with NEW_TASK removes the existing task's activities, so
                // IntroActivity starts as the only screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;

            case R.id.btn_push_close:

                break;

            default:
                // Unknown view ids skip finish() below, so the popup stays open.
                return;

        }

        finish();

    }

}
