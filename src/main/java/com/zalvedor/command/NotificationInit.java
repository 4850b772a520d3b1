package com.zalvedor.command;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.NotificationConnect;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device for GCM and replies with the registration id. The id is cached in shared
 * preferences together with the app version code it was obtained under.
 */
public class NotificationInit implements MCDPlatformHelper.Command {

    /**
     * Request code for the Play Services error dialog. Any result goes to the activity, not to
     * this command.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Instance state, because registerInBackground reads and writes these fields from its
     * background and UI callbacks.
     */
    private int mCallbackId = -1;

    private String mSenderId = null;
    private String mRegistrationId = null;

    private GoogleCloudMessaging mGCM;

    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Registration ID used to identify device for GCM.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
	
    public NotificationInit() {

    }

    public String id() {
        return "notification_init";
    }

    public boolean runInUIThread() {
        return false;
    }

    public void execute(JSONObject json, int cbId) {
        try {
            mCallbackId = cbId;
            // "senderID" is required. If it is missing, getString throws, the exception is logged
            // below and no reply is sent.
            mSenderId = json.getString("senderID");

            NotificationConnect notificationConnect = NotificationConnect.getInstance();
            MCDActivity currentActivity = notificationConnect.getActivity();

            // Without usable Play Services no reply is sent to the callback.
            if (checkPlayServices()) {
                mGCM = GoogleCloudMessaging.getInstance(currentActivity);
                mRegistrationId = getRegistrationId();

                // Empty means there is no stored id or the app version changed. In that case a
                // reply is sent only after background registration, from onPostExecute.
                if (mRegistrationId.isEmpty()) {
                    registerInBackground();
                } else {
                    // A cached id is answered immediately without a network call.
                    replyRegistrationId(mRegistrationId);
                }
            } else {
                Log.i("Notification", "No valid Google Play Services APK found.");
            }
        } catch(Exception e) {
            MCDLog.error(e.getMessage());
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        NotificationConnect notificationConnect = NotificationConnect.getInstance();
        MCDActivity currentActivity = notificationConnect.getActivity();

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(currentActivity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, currentActivity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("Notification", "This device is not supported.");
            }
            // Returns false both when a recovery dialog was shown and when the device is
            // unsupported.
            return false;
        }
        return true;
    }

    private void replyRegistrationId(String id) {
        try {
            JSONObject responseJSON = new JSONObject();
            responseJSON.put("Response", "notification_register_response");
            // Type 1 here carries a registration id in "id".
            responseJSON.put("Type", 1);
            responseJSON.put("id", id);

            MCDNativeCallbacks.appHandleSystemEvent(mCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
        } catch (JSONException e) {
            Log.v("Notification JSON Error", e.getMessage());
        }
    }

    /**
     * Gets the current registration ID for application on GCM service.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID or the app version has changed.
     */
    public String getRegistrationId() {
        NotificationConnect notificationConnect = NotificationConnect.getInstance();
        MCDActivity currentActivity = notificationConnect.getActivity();

        final SharedPreferences prefs = getGcmPreferences(currentActivity);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i("Notification", "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // The Integer.MIN_VALUE default cannot match a real versionCode, so an id stored without a
        // version is treated as stale.
        int currentVersion = getAppVersion(currentActivity);
        if (registeredVersion != currentVersion) {
            Log.i("Notification", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        // The preferences file is named after the package and shared with any code that opens the
        // same name.
        return context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     * 
     * @param regId registration ID
     */
    private void storeRegistrationId(String regId) {
        NotificationConnect notificationConnect = NotificationConnect.getInstance();
        MCDActivity currentActivity = notificationConnect.getActivity();

        final SharedPreferences prefs = getGcmPreferences(currentActivity);
        int appVersion = getAppVersion(currentActivity);
        Log.i("Notification", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit() writes synchronously. It is called from doInBackground, so the UI thread does
        // not block.
        editor.commit();
    }

    /**
     * Registers the application with GCM servers asynchronously. Stores the
     * registration ID and the app versionCode in the application's shared
     * preferences.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (mGCM == null) {
                        NotificationConnect notificationConnect = NotificationConnect.getInstance();
                        MCDActivity currentActivity = notificationConnect.getActivity();
                        mGCM = GoogleCloudMessaging.getInstance(currentActivity);
                    }
                    // register() is a blocking network call, which is why it runs in an AsyncTask.
                    mRegistrationId = mGCM.register(mSenderId);
                    msg = "Device registered, registration ID=" + mRegistrationId;

                    // Stored with the current versionCode, so after an app update
                    // getRegistrationId returns "" and registration runs again.
                    storeRegistrationId(mRegistrationId);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.i("Notification", msg);
                if (!mRegistrationId.isEmpty()) {
                    replyRegistrationId(mRegistrationId);
                } else {
                    Log.i("Notification", msg);
                }
            }
        }.execute(null, null, null);
    }
}
