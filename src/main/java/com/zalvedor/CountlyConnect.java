/*
 * Holds the analytics setup as one shared instance. init keeps the activity and platform, starts a
 * background thread that looks up the advertising id through reflection, and registers the two
 * analytics commands with MCDPlatformHelper. onStart and onStop forward to Countly's shared
 * instance only after setInited(true) has been called. getAdvertisingID returns null until that
 * thread has stored a value, and stays null if the lookup throws.
 */
package com.zalvedor;

import android.content.Context;

import com.zalvedor.command.CountlyInit;
import com.zalvedor.command.CountlyRecordEvent;

import java.lang.reflect.Method;

import ly.count.android.api.Countly;

public class CountlyConnect
{
    // Singleton object.
    private static CountlyConnect instance = new CountlyConnect();
    /**
     * Read by the background thread through getInstance(), so it must be set before that thread
     * starts, as init does.
     */
    private MCDActivity activity = null;
    private boolean     mInited  = false;
    /**
     * Volatile because the background thread writes it while other threads read it.
     */
    private volatile String advertisingID = null;
    private String      platform      = null;

    public void init(MCDActivity activity, String platform)
    {
        this.activity = activity;
        this.platform = platform;
        // Fetch the advertising id in the background via reflection, if Play Services are present.
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Class<?> googleplayClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    if (googleplayClass != null) {
                        Context ctx = CountlyConnect.getInstance().getActivity().getApplicationContext();
                        Method lMethod = googleplayClass.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
                        // getAdvertisingIdInfo is static, so invoke ignores the receiver argument
                        // and only the context is used.
                        Object value = lMethod.invoke(googleplayClass, ctx);

                        lMethod = value.getClass().getMethod("getId");
                        value = lMethod.invoke(value);
                        advertisingID = (String)value;
                    }
                }
                catch (Exception e)
                {
                }
            }
        });
        thr.start();

        MCDPlatformHelper.addCommand(new CountlyInit()) ;
        MCDPlatformHelper.addCommand(new CountlyRecordEvent()) ;
    }

    public void setInited(boolean inited)
    {
        mInited = inited;
    }

    public void onStart()
    {
        // Until setInited(true) is called, this and onStop are dropped without reaching Countly.
        if(mInited)
            Countly.sharedInstance().onStart();
    }

    public void onStop()
    {
        if(mInited)
            Countly.sharedInstance().onStop();
    }

    public String getAdvertisingID()
    {
        return advertisingID;
    }

    public String getPlatform()
    {
        return platform;
    }

    public MCDActivity getActivity() { return activity; }

    public static CountlyConnect getInstance() { return instance; }
}
