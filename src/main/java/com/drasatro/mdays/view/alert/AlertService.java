/*
 * Foreground service that AlertReceiver starts with startForegroundService while the alert screen
 * rings. On API 26 and above, onCreate registers a high-importance channel that is separate from
 * NotificationUtils' channel. It then calls startForeground with a fixed title, as the platform
 * requires of a service started in the foreground. Below API 26 it runs as a plain service with no
 * notification.
 */
package com.drasatro.mdays.view.alert;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.drasatro.mdays.R;

public class AlertService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "channel";
        String channelName = "channel_name";
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(this, channelId)
                .setChannelId(channelId)
                .setContentTitle("倒数日，纪念日")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentText("")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        // The foreground notification id must not be 0; here it is always 1.
        startForeground(1, notification);
    }
}
