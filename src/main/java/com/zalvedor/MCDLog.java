package com.zalvedor;

import android.util.Log;

/**
 * Log output of the Java side, under one tag.
 */
public class MCDLog
{
    public static final String TAG = "MCD";

    public static void write(String msg)
    {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg)
    {
        Log.e(TAG, String.valueOf(msg));
    }
}
