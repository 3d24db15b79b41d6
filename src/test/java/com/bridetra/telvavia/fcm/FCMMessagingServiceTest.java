/*
 * Tests FCMMessagingService by building each push from the data fields _c and _d and passing it to
 * onMessageReceived on a newly created service. The effect is read from activities started through
 * the application, the posted notification, the latest toast or the latest dialog. Which one
 * appears depends on the push code and on the task list and screen state faked through the
 * ActivityManager and PowerManager shadows, which each test sets before receiving.
 */
package com.bridetra.telvavia.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bridetra.telvavia.ChoosePlanActivity;
import com.bridetra.telvavia.IntroActivity;
import com.bridetra.telvavia.MainActivity;
import com.bridetra.telvavia.PushEmptyActivity;
import com.bridetra.telvavia.PushPopupActivity;
import com.bridetra.telvavia.R;
import com.bridetra.telvavia.payment.popup.PushAgreementPopup;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.push.PushPopupDialog;
import app.state.AppState;
import app.state.PushKeys;

/** A push's data decides where it shows: agreement popup, popup screen, toast, or the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class FCMMessagingServiceTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void screenOn() {
        // On by default; only the payment test turns it off.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(true);
    }

    /** The task list getRunningTasks reports, with topClass (package/class) in front. */
    public static void inFront(String pkg, String topClass) {
        // A single task whose top activity is the given component, so getRunningTasks reports only
        // it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, topClass);
        task.numRunning = 1;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    public static void receive(String c, String d) {
        Bundle data = new Bundle();
        data.putString("_c", c);
        data.putString("_d", d);
        // A new service instance per push, with the RemoteMessage built straight from the bundle.
        Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // 100 ms of looper time lets the service's posted work run before checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The push as the screen's PUSH_RECEIVE receiver gets it. Android hands a receiver the activity
     * that registered it, Robolectric the sender's context; so the receiver is off Robolectric's list
     * while FCMMessagingService sends, and gets the broadcast the way Android hands it.
     */
    public static void receiveOn(Activity screen, BroadcastReceiver receiver, String c, String d) {
        screen.unregisterReceiver(receiver);
        receive(c, d);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The service's broadcast is the last one sent; it must be PUSH_RECEIVE aimed at the app's
        // own package.
        Intent push = sent.get(sent.size() - 1);
        assertEquals(PushKeys.PUSH_RECEIVE, push.getAction());
        assertEquals(screen.getPackageName(), push.getPackage());
        receiver.onReceive(screen, push);
        // Registered again, not exported, so the screen holds its receiver as before.
        ContextCompat.registerReceiver(screen, receiver, new IntentFilter(PushKeys.PUSH_RECEIVE), ContextCompat.RECEIVER_NOT_EXPORTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    Notification posted() {
        // Null while nothing is posted under the service's NOTI_ID.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(FCMMessagingService.NOTI_ID);
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void paymentPushWithTheScreenOffOpensThePopupAndPostsTheNotification() {
        // The launcher in front with the screen off.
        inFront("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);

        // The pipe-separated _c fields fill the popup's name and amount, e.g. an amount field of
        // 12000 shows as "-12,000원"; _d becomes the notification text.
        receive("01|0|20261214093000|스타벅스 강남점|12000|0", "스타벅스 강남점 12,000원 승인");

        Intent popup = nextStarted();
        assertEquals(PushPopupActivity.class.getName(), popup.getComponent().getClassName());
        PushPopupActivity screen = Robolectric.buildActivity(PushPopupActivity.class, popup).setup().get();
        assertEquals("스타벅스 강남점", ((TextView) screen.findViewById(R.id.tv_push_name)).getText().toString());
        assertEquals("-12,000원", ((TextView) screen.findViewById(R.id.tv_push_amount)).getText().toString());

        Notification n = posted();
        assertEquals("스타벅스 강남점 12,000원 승인", n.extras.getString(Notification.EXTRA_TEXT));
        // The tap's PendingIntent opens PushEmptyActivity, read from its saved intent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushEmptyActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void agreementPushOpensItsPopupOnlyWhenTheAppIsNotInFront() {
        // With the app's own MainActivity in front, code 04 starts nothing; with the launcher in
        // front it starts PushAgreementPopup.
        inFront(app.getPackageName(), MainActivity.class.getName());
        receive("04", "실시간 알림 서비스 동의 요청");
        assertNull(nextStarted());

        inFront("com.android.launcher3", "com.android.launcher3.Launcher");
        receive("04", "실시간 알림 서비스 동의 요청");
        assertEquals(PushAgreementPopup.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noticePushWithTheAppBehindShowsItsToast() {
        inFront("com.android.launcher3", "com.android.launcher3.Launcher");

        receive("03", "새 공지가 있습니다");

        // The toast has a custom view whose tv_Message holds the _d text.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_Message);
        assertEquals("새 공지가 있습니다", text.getText().toString());
        assertNull(nextStarted());
    }

    @Test
    public void pushWhileAScreenIsInFrontShowsItsDialogThatLeadsToTheNamedTab() {
        Intent page = new Intent(app, ChoosePlanActivity.class).putExtra("WEB_URL", "about:blank");
        ChoosePlanActivity screen = Robolectric.buildActivity(ChoosePlanActivity.class, page).setup().get();
        inFront(app.getPackageName(), ChoosePlanActivity.class.getName());
        // Cleared first because it is static and the dialog's button sets it.
        AppState.LOAD_PUSH = false;

        receiveOn(screen, screen.pushReceiver, "03", "새 공지가 있습니다");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PushPopupDialog && dialog.isShowing());
        assertEquals("새 공지가 있습니다", ((TextView) dialog.findViewById(R.id.tv_PushMessage)).getText().toString());
        // Next opens MainActivity with control_cds set to the push code.
        dialog.findViewById(R.id.btn_next).performClick();

        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("03", main.getStringExtra("control_cds"));
        assertTrue(AppState.LOAD_PUSH);
        AppState.LOAD_PUSH = false; // process-wide: MainActivity.onNewIntent reads it
    }

    @Test
    public void agreementPopupsSendOpensTheIntroScreenInAFreshTask() {
        PushAgreementPopup popup = Robolectric.buildActivity(PushAgreementPopup.class).setup().get();
        popup.findViewById(R.id.btn_push_send).performClick();

        Intent intro = shadowOf(popup).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // Both task flags must be set; other flags may be present too.
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(fresh, intro.getFlags() & fresh);
        assertTrue(popup.isFinishing());
    }
}
