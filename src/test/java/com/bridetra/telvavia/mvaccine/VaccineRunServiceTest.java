/*
 * Robolectric tests of VaccineRunService. setUp creates a notification channel and posts two
 * notifications, ids 12345 and 123456. Each test then fakes the top task before it builds the
 * service. When another package is on top, the service must stop itself and cancel both
 * notifications. When the app's own package is on top, it must keep running and leave them posted.
 */
package com.bridetra.telvavia.mvaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VaccineRunServiceTest {
    private Context context;
    private NotificationManager nm;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the one the builder below uses, so both notifications are
        // posted on this channel.
        nm.createNotificationChannel(new NotificationChannel("WellaVik mVaccine", "scan", NotificationManager.IMPORTANCE_LOW));
        Notification scan = new Notification.Builder(context, "WellaVik mVaccine").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        nm.notify(12345, scan);
        nm.notify(123456, scan);
    }

    private void topTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Top");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the task list that the shadow ActivityManager reports with this single task,
        // whose top activity belongs to packageName.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void stopsScannerOnceNoTaskOfTheAppIsOnTop() throws Exception {
        topTask("com.other.app");
        VaccineRunService service = Robolectric.buildService(VaccineRunService.class).create().get();
        // create() does not finish the check itself, so the loop polls up to 50 times at 100 ms,
        // about 5 seconds in all, and leaves early once stopSelf has been seen.
        for (int i = 0; i < 50 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(100);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Stopping must also cancel both notifications posted in setUp.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void keepsWatchingWhileTheAppIsOnTop() throws Exception {
        topTask(context.getPackageName());
        VaccineRunService service = Robolectric.buildService(VaccineRunService.class).create().get();
        // Half a second gives the check time to run at least once; the timer is then cancelled so
        // the service does not keep working after the test ends.
        Thread.sleep(500);
        service.timer.cancel();
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Both notifications from setUp must still be posted.
        assertEquals(2, shadowOf(nm).size());
    }
}
