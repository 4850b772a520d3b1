/*
 * Schedules a one-off local notification. execute reads a time in seconds plus a title and a
 * message. It then registers, with the AlarmManager, a broadcast whose action is the package name
 * joined to the receiver class name, set to fire at that wall-clock time and wake the device. No
 * reply is sent to the caller.
 */
package com.zalvedor.command;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.zalvedor.LocalNotificationReceiver;
import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.NotificationConnect;

import org.json.JSONObject;

public class NotificationSendLocalNotification implements MCDPlatformHelper.Command {
	
	public NotificationSendLocalNotification() {} 
	
	@Override
	public String id() {
		return "notification_send_local_notification";
	}

	@Override
	public boolean runInUIThread() {
		return false;
	}

	@Override
	public void execute(JSONObject json, int cbId) {
		try {
			// The 1000L factor makes the product a long, so large second counts do not overflow
			// int. For example, 60 becomes 60000 milliseconds.
			long when = json.getInt("When") * 1000L;
			String title = json.getString("Title");
			String msg = json.getString("Msg");
			
			NotificationConnect notificationConnect = NotificationConnect.getInstance();
            MCDActivity currentActivity = notificationConnect.getActivity();
            
            Intent intent = new Intent(currentActivity.getPackageName() + "." + LocalNotificationReceiver.class.getName());
            intent.putExtra("title", title);
            intent.putExtra("msg", msg);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so a later call replaces the earlier alarm rather than adding another.
            PendingIntent sender = PendingIntent.getBroadcast(currentActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Get the AlarmManager service
            AlarmManager am = (AlarmManager) currentActivity.getSystemService(Activity.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, when, sender);
	
		} catch(Exception e) {
			MCDLog.error(e.getMessage());
		}
	}
}
