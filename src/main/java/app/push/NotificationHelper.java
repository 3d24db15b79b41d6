/*
 * Wraps a Context to post notifications on one channel whose id is the app's package name. The
 * constructor registers that channel on API 26 and later. getNotification builds notifications for
 * the same channel id, and the two must agree for notifications to appear on those versions.
 * notify posts a builder such as the one getNotification returns under an int id.
 * getBundleRemoteMessage separately copies a Firebase message's data map into a Bundle.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.bridetra.telvavia.R;

import java.util.Map;

public class NotificationHelper extends ContextWrapper {
    /**
     * Field initializers run after super(base) has attached the base context, so getPackageName
     * already works here.
     */
    public String channelId = getPackageName();


    /**
     * Fetched lazily. Below API 26 it stays null until the first notify call.
     */
    public NotificationManager notificationManager;
    /**
     * Registers notification channels, which can be used later by individual notifications.
     *
     * @param base A valid context
     */
    public NotificationHelper(Context base) {
        super(base);
        // Create the notification channel, but only on API 26+

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // Creating a channel with an id that already exists does not fail, so building this
            // helper repeatedly is allowed. "Channel" is the name users see in the system
            // settings.
            NotificationChannel channel = new NotificationChannel(channelId,
                                                                  "Channel",
                                                                  NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            // Keeps the channel's current sound but attaches attributes marking it as a
            // notification sound.
            channel.setSound(channel.getSound(), att);
            if(notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.createNotificationChannel(channel);
        }
    }
    public void notify (int id, NotificationCompat.Builder notification) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        notificationManager.notify(id, notification.build());
    }
    public Bundle getBundleRemoteMessage(RemoteMessage message) {
        final Bundle bundle = new Bundle();
        // An empty data map yields an empty Bundle. Only the data payload is copied, not the
        // message's notification title or body.
        if (message.getData().size() > 0) {
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        return bundle;
    }
    public NotificationCompat.Builder getNotification(String title, String body, PendingIntent pendingIntent){
        // setAutoCancel removes the notification when it is tapped. On API 26 and later the
        // channel, not setDefaults, governs sound and vibration.
        return new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

    }

}
