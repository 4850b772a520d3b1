/*
 * Builds a notification from the broadcast's extras and posts it through NotificationManager.
 */
package com.zalvedor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Registered by NotificationConnect. Shows the "title" and "msg" of the alarm set by
 * notification_send_local_notification; a tap opens the launcher activity.
 */
public class LocalNotificationReceiver extends BroadcastReceiver
{
    /**
     * A fixed id, so each new post replaces a notification from this receiver that still shows
     * instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 2;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Resolves the drawable named icon by name at run time; getIdentifier returns 0 when no
        // such resource exists.
        int icon = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
        // Null when the package has no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
            .setSmallIcon(icon)
            .setContentTitle(intent.getStringExtra("title"))
            .setContentText(intent.getStringExtra("msg"))
            .setContentIntent(PendingIntent.getActivity(context, 0, launch, 0))
            .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
