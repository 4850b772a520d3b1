package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the MoPub ad SDK's banner (an ad service, not rebuilt here): a plain view that shows
 * a solid placeholder with the word "Ad" once an ad is loaded.
 */
public class MoPubView extends TextView
{
    public MoPubView(Context context)
    {
        super(context);
        // A phone banner's size, 320 x 50 dp.
        float density = context.getResources().getDisplayMetrics().density;
        setMinWidth((int)(320 * density));
        setMinHeight((int)(50 * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 160, 0));
        setTextColor(Color.BLACK);
    }

    public void setAdUnitId(String adUnitId)
    {
        // Every ad unit gets the same placeholder.
    }

    public void loadAd()
    {
        setText("Ad");
    }

    public void setAutorefreshEnabled(boolean enabled)
    {
        // The placeholder never changes, so there is nothing to refresh.
    }

    public void destroy()
    {
        if (getParent() != null)
            ((ViewGroup)getParent()).removeView(this);
    }
}
