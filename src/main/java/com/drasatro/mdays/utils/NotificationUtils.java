/*
 * Posts one notification from a title, text and tap intent, wrapping the given Context to reach
 * system services. On API 26 and above, showNotification first registers a channel and then builds
 * a platform Notification bound to that channel's id. Below API 26 it uses the compat builder and
 * the system default sound, vibration and lights. Each post uses a fresh random id, so a later
 * call normally adds a notification rather than replacing an earlier one. The NotificationManager
 * is looked up once and cached in a field that every method shares.
 */
package com.drasatro.mdays.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.drasatro.mdays.R;

import java.util.Random;

public class NotificationUtils extends ContextWrapper {
    /**
     * Cached system service, filled on first use by getNotificationManager.
     */
    private NotificationManager notificationManager;

    public NotificationUtils(Context ctx) {
        super(ctx);
    }

    /**
     * Looks the service up only while the field is null, then returns that same instance on every
     * later call.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        return notificationManager;
    }


    /**
     * 创建消息推送的渠道
     * <p>
     * 最后归结为NotificationManager一句话即可<br>
     * createNotificationChannel(notificationChannel));<br>
     * <p>
     * channelId 要唯一<br>
     * channelName 在设置里可以看到的<br>
     * importance 通知的重要度<br>
     **/
    @SuppressLint({"NewApi", "WrongConstant"})
    public void createChannel() {
        //创建渠道
        String channelId = "com.drasatro.mdays";
        // The channel id above must match the id passed to Notification.Builder in
        // buildNotification, or API 26+ notifications would target an unregistered channel.
        String channelName = "channel_name_com.drasatro.mdays";
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        // 启用指示灯
        notificationChannel.enableVibration(true);
        notificationChannel.enableLights(true);
        notificationChannel.setBypassDnd(true);//设置绕过免打扰模式
        notificationChannel.setShowBadge(true);//桌面launcher消息角标
        // This overrides the IMPORTANCE_DEFAULT given to the constructor, so the channel is
        // registered with maximum importance.
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_MAX);
        notificationChannel.enableLights(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        // Values alternate off and on times in milliseconds: wait 100, vibrate 100, wait 200.
        notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
        notificationChannel.getAudioAttributes();
        notificationChannel.getGroup();
        //注册渠道
        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    /**
     * Only for API 26 and above, since it uses the channel-id constructor; on those versions the
     * channel's settings decide sound and vibration rather than setVibrate.
     */
    @SuppressLint("NewApi")
    public Notification.Builder buildNotification(String title, String content, PendingIntent pendingIntent) {
        return new Notification.Builder(getApplicationContext(), "com.drasatro.mdays")
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{1000, 500, 2000})
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);///设置点击后取消Notification
    }

    /**
     * Builder for the pre-API-26 branch of showNotification, where no channel exists and the
     * priority and vibration set here take effect.
     */
    public NotificationCompat.Builder buildCompatNotification(String title, String content, PendingIntent pendingIntent) {
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MIN)
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{1000, 500, 2000})
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);///设置点击后取消Notification
    }

    /**
     * 发送消息推送
     * <p>
     * 用于发送消息推送的通知
     */
    public void showNotification(String title, String content, PendingIntent pendingIntent) {
        Notification notification;
        // On API 26+ a notification must name a registered channel, so createChannel runs before
        // each notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            notification = buildNotification(title, content, pendingIntent)
                    .build();
            // Plain assignment replaces any flags the builder set, leaving only auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动取消
            getNotificationManager().notify(new Random().nextInt(), notification);
        } else {
            notification = buildCompatNotification(title, content, pendingIntent)
                    .build();
            // Below API 26, sound, vibration and lights come from the system defaults.
            notification.defaults = Notification.DEFAULT_ALL;
            notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动取消
            getNotificationManager().notify(new Random().nextInt(), notification);
        }
    }
}
