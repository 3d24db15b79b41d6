package com.bridetra.telvavia.fcm;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.push.NotificationHelper;
import app.push.CustomToast;
import app.state.PushKeys;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.webcash.sws.pref.PreferenceDelegator;
import com.google.firebase.messaging.RemoteMessage;
import com.bridetra.telvavia.PushEmptyActivity;
import com.bridetra.telvavia.PushPopupActivity;
import com.bridetra.telvavia.R;
import com.bridetra.telvavia.common.BizApplication;
import com.bridetra.telvavia.payment.popup.PushAgreementPopup;

import java.util.List;

/**
 * Handles FCM pushes. An agreement push ("_c" of "04") opens PushAgreementPopup. Any other push
 * shows a toast or PushPopupActivity; while the app is in front it is also broadcast as
 * PUSH_RECEIVE to the screen in front. Both paths end by posting a system notification.
 */
public class FCMMessagingService extends FirebaseMessagingService {
    // 푸시 알림 id
    public static int NOTI_ID = 1007;

    public String notificationText = "";

    /**
     * 최상단 액티비티 찾기
     */
    public final String getTopActivityName() {
        // Returns the class name of the top activity in the first running task, or "" when there
        // are no tasks, nothing is running, or the lookup throws.
        String activityName = "";
        try {
            ActivityManager activityManager = (ActivityManager) this.getSystemService(
                    ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(5);
            if (task.isEmpty()) {
                return "";
            }
            activityName = (task.get(0).numRunning > 0) ? task.get(0).topActivity.getClassName() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityName;
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationHelper notiHelper = new NotificationHelper(this);
        // Any exception here, including a missing "_c" key, is only printed, and no notification
        // is posted.
        try {
            Bundle gcmData = notiHelper.getBundleRemoteMessage(remoteMessage);

            final Context context = getApplicationContext();

            // 동의 요청 Push의 경우: 앱이 앞에 있지 않을 때만 팝업
            if (gcmData.getString("_c").equals("04")) {
                if (!getTopActivityName().startsWith(this.getPackageName())) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClass(context, PushAgreementPopup.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                ((BizApplication) getApplication()).setGCMBundle(gcmData);

                // The field keeps the last "_d" text. An agreement push does not set it, so its
                // notification reuses whatever text is already stored.
                notificationText = gcmData.getString("_d");

                // 화면 ON check
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                boolean isScreenOn = powerManager.isScreenOn();
                // Toast only when the screen is on and the push popup is not already on top.
                // Otherwise the popup activity is shown.
                if (isScreenOn && !getTopActivityName().equals(PushPopupActivity.class.getName())) {
                    // While the app is in front, its screens show the push (PushPopupDialog).
                    if (getTopActivityName().startsWith(getPackageName())) {
                        sendBroadcast(new Intent(PushKeys.PUSH_RECEIVE).setPackage(getPackageName()).putExtras(gcmData));
                    }
                    // FirebaseMessagingService calls onMessageReceived off the main thread, so the
                    // toast is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast toast = new CustomToast(context);
                            toast.showToast(notificationText, Toast.LENGTH_SHORT);
                        }
                    });

                } else {
                    Intent activityIntent = new Intent(context, PushPopupActivity.class);
                    activityIntent.putExtras(gcmData);
                    // NEW_TASK is required to start an activity from a service context. SINGLE_TOP
                    // reuses a popup that is already on top instead of stacking another.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(activityIntent);
                }

            }

            final Intent notificationIntent = new Intent(context, PushEmptyActivity.class);
            notificationIntent.putExtras(gcmData);


            final String notificationTitle = getString(R.string.app_name) + " 알림";

            // Request code 0 with FLAG_CANCEL_CURRENT drops the earlier pending intent, so tapping
            // always delivers the latest push's extras. targetSdk 31+ requires a mutability flag.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT
                            | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // notification 생성
            NotificationCompat.Builder builder = notiHelper.getNotification(notificationTitle, notificationText, resultPendingIntent);
            // A fixed id means each push replaces the previous notification rather than adding
            // another.
            notiHelper.notify(NOTI_ID, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // P003 (TransactionManager.requestPushRegister) sends it as PUSH_ID.
        PreferenceDelegator.getInstance(this).put("PUSH_ID", token);
    }


}
