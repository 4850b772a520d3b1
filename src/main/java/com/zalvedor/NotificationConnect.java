package com.zalvedor;

import android.content.IntentFilter;

import com.zalvedor.command.NotificationInit;
import com.zalvedor.command.NotificationSendLocalNotification;

/**
 * Singleton that registers the local notification receiver and the notification commands.
 */
public class NotificationConnect
{
    private static NotificationConnect instance = new NotificationConnect();
    private MCDActivity mActivity = null;

    public void init(MCDActivity activity)
    {
        mActivity = activity;

        // The action is the package name, a dot, and the receiver's full class name. Example:
        // package "a.b" listens for "a.b.com.zalvedor.LocalNotificationReceiver".
        activity.registerReceiver(
            new LocalNotificationReceiver(),
            new IntentFilter(activity.getPackageName() + "." + LocalNotificationReceiver.class.getName()));

        MCDPlatformHelper.addCommand(new NotificationInit());
        MCDPlatformHelper.addCommand(new NotificationSendLocalNotification());
    }

	public MCDActivity getActivity()
	{
		return mActivity;
	}

    public static NotificationConnect getInstance()
    {
        return instance;
    }
}
