/*
 * Sets up the app's notification channels on Android 8.0 and later and does nothing on earlier
 * versions. It deletes the default-importance channel when that is the first channel listed, then
 * creates the high-importance channel. Both channels use the same name from a string resource. The
 * platform ignores importance changes when a channel id already exists, so the high channel keeps
 * the importance it was first created with.
 */
package net.sytador.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import net.sytador.common.R;

public class NotificationChannelUtil {

    public static final String DEFAULT_CHANNEL_ID = "default_channel_id";
    public static final String IMPORTANCE_HIGH_CHANNEL_ID = "importance_high_channel_id";

    public static final int DEFAULT_GROUP_NOTIFY_ID = 11111;
    public static final String DEFAULT_GROUP_ID = "default_group_id";

    public static void registerNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Only the first channel in the list is checked, so a default channel at another
            // position stays.
            if (notificationManager.getNotificationChannels().size() > 0
                    && notificationManager.getNotificationChannels().get(0).getId().equals(DEFAULT_CHANNEL_ID)) {
                notificationManager.deleteNotificationChannel(DEFAULT_CHANNEL_ID);
            }

            // Creating an existing channel again only updates its name, not its importance.
            NotificationChannel importanceHighChannel = getImportanceHighChannel(context);
            notificationManager.createNotificationChannel(importanceHighChannel);
        }
    }

    private static NotificationChannel getDefaultChannel(Context context) {
        String channelName = context.getString(R.string.notification_default_channel);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // Lights are enabled, at default importance.
        NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID, channelName, importance);
        channel.enableLights(true);
        return channel;
    }

    private static NotificationChannel getImportanceHighChannel(Context context) {
        String channelName = context.getString(R.string.notification_default_channel);
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // Same name as the default channel, but high importance.
        NotificationChannel channel = new NotificationChannel(IMPORTANCE_HIGH_CHANNEL_ID, channelName, importance);
        channel.enableLights(true);
        return channel;
    }
}
