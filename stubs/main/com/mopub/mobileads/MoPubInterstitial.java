/*
 * Unlike the MoPub SDK, which fetches an ad for its unit id over the network and can fail, this
 * stub ignores both constructor arguments and never calls onInterstitialFailed or
 * onInterstitialClicked.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the MoPub ad SDK's interstitial (an ad service, not rebuilt here). Loading answers
 * loaded on the main looper; showing answers shown, then dismissed.
 */
public class MoPubInterstitial
{
    public interface InterstitialAdListener
    {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener mListener = null;
    private boolean mReady = false;
    private boolean mDestroyed = false;

    public MoPubInterstitial(Activity activity, String adUnitId)
    {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener)
    {
        mListener = listener;
    }

    public void load()
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                if (mDestroyed) return;
                mReady = true;
                if (mListener != null) mListener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean isReady()
    {
        return mReady;
    }

    public void show()
    {
        if (!mReady) return;
        mReady = false;
        if (mListener != null) mListener.onInterstitialShown(this);
        // The placeholder ad is closed at once.
        mHandler.post(new Runnable()
        {
            public void run()
            {
                if (mListener != null) mListener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
    }

    public void destroy()
    {
        mDestroyed = true;
        mReady = false;
    }
}
