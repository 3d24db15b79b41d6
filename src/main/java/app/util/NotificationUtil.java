/*
 * Builds notifications, cancels them by id and checks whether the scan or result notification is
 * showing. On API 26 and above, build first registers a low-importance channel and then attaches
 * the builder to it by the same channel id. Earlier versions use the plain builder.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import app.log.FileLogger;

public final class NotificationUtil {

    public static Notification build(Context context, PendingIntent pendingIntent, String title, String ticker, String text, int smallIcon, boolean dismissible, boolean badge) {
        FileLogger.log("NotificationUtil", new StringBuilder().insert(0, ValueTriple.decodeXor("")).append(Build.VERSION.SDK_INT).toString());
        FileLogger.log("NotificationUtil", new StringBuilder().insert(0, ResourceNameResolver.resolve("")).append(true).toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the id passed to Notification.Builder below so that the
            // notification is posted to this channel.
            NotificationChannel notificationChannel = new NotificationChannel("WellaVik mVaccine", title, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(badge);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(ValueTriple.decodeXor(""));
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder = new Notification.Builder(context, "WellaVik mVaccine");
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
        }else{ builder = new Notification.Builder(context); }
        builder.setContentTitle(title);
        builder.setTicker(ticker);
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(smallIcon);
        builder.setWhen(System.currentTimeMillis());
        // With dismissible false the notification is made ongoing, so the user cannot swipe it
        // away; badge only takes effect on API 26 and above, through the channel.
        if (!dismissible) { builder.setOngoing(true); }
        return builder.build();
    }

    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(ResourceNameResolver.resolve(""))).cancel(id);
    }

    public static boolean hasActiveNotification(Context context) {
        // getActiveNotifications exists only from API 23, so older versions always report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (StatusBarNotification statusBarNotification : ((NotificationManager) context.getSystemService(ValueTriple.decodeXor(""))).getActiveNotifications()) {
            // Only these two ids count, and other active notifications, including
            // REALTIME_SCAN_NOTI_ID, are ignored.
            if (statusBarNotification.getId() == ScanScreen.SCAN_NOTI_ID || statusBarNotification.getId() == ScanScreen.RESULT_NOTI_ID) {
                return true;
            }
        }
        return false;
    }
}
