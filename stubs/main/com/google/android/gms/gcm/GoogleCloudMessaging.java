package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging of Google Play services (a push service, not rebuilt here):
 * register() makes a new id for the sender on this device, getMessageType() reads the intent's
 * "message_type" extra and takes a plain message when there is none.
 */
public class GoogleCloudMessaging
{
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final String mPackageName;

    private GoogleCloudMessaging(Context context)
    {
        mPackageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context)
    {
        return new GoogleCloudMessaging(context);
    }

    /** A new registration id for this package and sender. */
    public String register(String senderId) throws IOException
    {
        return mPackageName + ":" + senderId + ":" + UUID.randomUUID();
    }

    public String getMessageType(Intent intent)
    {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
