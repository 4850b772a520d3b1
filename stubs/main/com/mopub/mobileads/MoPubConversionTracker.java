package com.mopub.mobileads;

import android.content.Context;

/**
 * Stand-in for the MoPub ad SDK's conversion tracker (an ad service, not rebuilt here). There is no
 * service to report to, so the app open is only noted in the log.
 */
public class MoPubConversionTracker
{
    public void reportAppOpen(Context context)
    {
        System.out.println("MoPub: app open reported for " + context.getPackageName());
    }
}
