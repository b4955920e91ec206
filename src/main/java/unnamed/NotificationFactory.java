package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** The location broadcasting notification channel (API 26 and later) and builders posting to it. */
public final class NotificationFactory {
    public static final String CHANNEL_ID = "location_broadcasting";

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder createBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
