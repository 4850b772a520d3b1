/*
 * Covers local notifications, push registration and GCM messages end to end through Robolectric's
 * shadow alarm and notification managers. A local notification is scheduled as an alarm and is
 * posted only once the alarm's PendingIntent fires. Registration is sent repeatedly to see when
 * its id changes. A GCM message arrives as a broadcast that starts GcmIntentService, which the
 * test then drives by hand.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest
{
    private static ShadowNotificationManager notifications(Context context)
    {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * String.valueOf turns a missing extra into the text "null", so a wrong key fails the
     * comparison instead of throwing.
     */
    private static String text(Notification n, String key)
    {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void localNotificationIsScheduledThenPostedWhenItsAlarmGoesOff() throws Exception
    {
        MainActivity activity = TestGame.start();
        TestGame.send("{\"Command\":\"notification_send_local_notification\",\"When\":2000000000,"
                + "\"Title\":\"Lives\",\"Msg\":\"Full again\"}");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // When is given in seconds and the alarm time in milliseconds: 2000000000 times 1000 is
        // 2000000000000.
        assertEquals(2000000000000L, alarm.triggerAtTime);
        assertEquals(0, notifications(activity).size());

        // Firing the alarm's PendingIntent and then idling the main looper lets its target run,
        // and only after that is a notification posted.
        alarm.operation.send();
        TestGame.idle();
        Notification n = notifications(activity).getAllNotifications().get(0);
        assertEquals("Lives", text(n, Notification.EXTRA_TITLE));
        assertEquals("Full again", text(n, Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void initRegistersOnceForEachAppVersion() throws Exception
    {
        MainActivity activity = TestGame.start();
        // Registration runs in an AsyncTask, and running it inline makes each reply exist as soon
        // as send returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String init = "{\"Command\":\"notification_init\",\"senderID\":\"1234\"}";
        TestGame.send(init);
        TestGame.send(init);
        List<JSONObject> replies = TestGame.responses("notification_register_response");
        assertEquals(2, replies.size());
        assertEquals(1, replies.get(0).getInt("Type"));
        String id = replies.get(0).getString("id");
        // A second init under the same app version returns the same id.
        assertEquals(id, replies.get(1).getString("id"));

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .setLongVersionCode(2);
        TestGame.send(init);
        replies = TestGame.responses("notification_register_response");
        assertNotEquals(id, replies.get(2).getString("id"));
    }

    @Test
    public void gcmMessagePostsThroughTheServiceAndAnEmptyOnePostsNone() throws Exception
    {
        MainActivity activity = TestGame.start();
        Application app = activity.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New level"));
        TestGame.idle();
        // The broadcast posts nothing by itself; it starts a service, and that service's intent is
        // taken here and handled directly by a service built around it.
        Intent started = shadowOf(app).getNextStartedService();
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, started).create().get();
        service.onHandleIntent(started);
        Notification n = notifications(app).getNotification(GcmIntentService.NOTIFICATION_ID);
        // The notification title is the app name and its text is the message extra.
        assertEquals(activity.getString(R.string.app_name), text(n, Notification.EXTRA_TITLE));
        assertEquals("New level", text(n, Notification.EXTRA_TEXT));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // An intent whose extras hold no message posts nothing.
        service.onHandleIntent(new Intent().putExtras(new Bundle()));
        assertEquals(0, notifications(app).size());

        // Meta-data without the activity's class name: the message posts nothing, and the service
        // still completes the wakeful intent.
        app.getPackageManager().getServiceInfo(new ComponentName(app, GcmIntentService.class),
                PackageManager.GET_META_DATA).metaData.remove("appClassName");
        service.onHandleIntent(started);
        assertEquals(0, notifications(app).size());
    }
}
