/*
 * Adds connector setup to the base activity and passes lifecycle calls and activity results on to
 * the connectors that need them. Connectors are set up after super.init. When the activity stops
 * or is destroyed, the connectors are stopped before the base activity.
 */
package com.zalvedor;

import android.content.Intent;

import com.zalvedor.util.IabHelper;

/**
 * The launcher activity: the game's base activity joined with each connector.
 */
public class MainActivity extends MCDActivity
{
    @Override
    protected void init()
    {
        super.init();
        NotificationConnect.getInstance().init(this);
        GameServices.getInstance().init(this);
        FacebookConnect.getInstance().init(this);
        GooglePlayIABConnect.getInstance().init(this);
        MopubConnect.getInstance().init(this);
        // Countly is given "android" as its platform string.
        CountlyConnect.getInstance().init(this, "android");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        CountlyConnect.getInstance().onStart();
    }

    @Override
    public void onStop()
    {
        CountlyConnect.getInstance().onStop();
        GameServices.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MopubConnect.getInstance().onResume();
    }

    @Override
    protected void onDestroy()
    {
        MopubConnect.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        IabHelper helper = GooglePlayIABConnect.getInstance().getHelper();
        // A result that the billing helper handles stops here and goes no further. The null check
        // comes first because the helper stays unset until a billing command stores one.
        if (helper != null && helper.handleActivityResult(requestCode, resultCode, data))
            return;
        // Every other result goes to Facebook, then Game Services, then the base activity.
        FacebookConnect.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        GameServices.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
