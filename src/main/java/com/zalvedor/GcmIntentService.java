package com.zalvedor;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Handles intents forwarded by GcmBroadcastReceiver and posts at most one notification per intent.
 */
public class GcmIntentService extends IntentService {
    public static final String TAG = "Notification";
    /**
     * Every notification uses this same id, so a new message replaces the one already shown.
     */
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {

        // Stays "" when the service has no meta-data. Class.forName("") then fails in
        // sendNotification, which logs and returns without posting.
        String myApplicationClassName = "";
        String     myTitle= "";
        
        Log.i(TAG,"GcmIntentService onHandleIntent");
        try {
            // Activity class and title come from the service's manifest meta-data.
            ComponentName myService = new ComponentName(this, this.getClass());
            ServiceInfo myServiceInfo =this.getPackageManager().getServiceInfo(myService, PackageManager.GET_META_DATA);
            
            Bundle data = myServiceInfo.metaData;
            if(data==null) Log.i(TAG,"GcmIntentService data is null");
            else
            {
            	// A missing class name stays "" and posts nothing.
            	myApplicationClassName = data.getString("appClassName", "");
            	myTitle                = data.getString("appTitle");
            }
            
            Log.i(TAG,"mycom:" +myApplicationClassName  +", mytitle:" + myTitle);
            
        }catch(PackageManager.NameNotFoundException ex) {
            Log.i(TAG,"NameNotFoundException ex:"+ ex.getMessage());
        }
        
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        String msgs="";

        // Empty extras or an unrecognised message type post nothing. The wakeful intent is still
        // completed below.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.
                    MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            	
            	msgs = "Send error: " + extras.toString();
                sendNotification(this,myApplicationClassName, myTitle, msgs);

            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_DELETED.equals(messageType)) {

            	msgs = "Deleted messages on server: " +
                        extras.toString();
            	sendNotification(this,myApplicationClassName, myTitle, msgs);
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_MESSAGE.equals(messageType)) {

              // Only plain messages use the "message" extra. Send errors and deletions show the
              // whole extras bundle instead.
              msgs = extras.getString("message");
              sendNotification(this,myApplicationClassName, myTitle, msgs);
            }
        }

        // Must be reached on every path to release the wake lock taken by the broadcast receiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

   
   private void sendNotification(Context context, final String className, final String title, String msg) {
       Log.i(TAG, "sendNotification msg:" + msg );               
       
       NotificationCompat.Builder mBuilder;
       
       // Small icon taken from the app's "icon" drawable.
      int icon = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
      
      // Get a reference to the Notification Manager
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
      
      // -- Set Main Class Name --
      Class<?> c;
      
      // An unknown activity class ends the method without a notification.
      try {
      	c = Class.forName(className);
      } catch (ClassNotFoundException e) {
          Log.e(TAG, "ClassNotFoundException:" + e.getMessage());
          return;
      }          
      
      // This defines a Notification to be executed when the user clicks the PendingIntent from the notification drawer.
      Intent notificationIntent = new Intent(context, c);       // 실행 시킬 앱
      
      // Reuse an existing instance of the activity instead of starting a new one on top of it.
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

      // Request code 0 and flags 0 mean later calls get the same PendingIntent back while one
      // exists.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
      
      // Build the Notification, providing the small icon, title, and text.
      mBuilder = new NotificationCompat.Builder(context)
      .setSmallIcon(icon)
      .setContentTitle(title)
      .setStyle(new NotificationCompat.BigTextStyle()
      .bigText(msg))
      .setContentText(msg);
      
      // This sets the pending intent that should be fired when the user clicks the notification from your application's notification drawer.
      mBuilder.setContentIntent(pendingIntent);
      
      // Automatically delete the notification once the user touches it.
      mBuilder.setAutoCancel(true);
             
       notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
   }
}
