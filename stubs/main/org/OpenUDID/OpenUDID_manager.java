package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Small replacement for the OpenUDID library (outside code, not served): makes one id for the
 * device, keeps it in SharedPreferences and returns the same id after.
 */
public class OpenUDID_manager
{
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String sOpenUDID = null;

    public static void sync(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (id == null)
        {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(PREF_KEY, id).commit();
        }
        sOpenUDID = id;
    }

    public static boolean isInitialized()
    {
        return sOpenUDID != null;
    }

    public static String getOpenUDID()
    {
        return sOpenUDID;
    }
}
