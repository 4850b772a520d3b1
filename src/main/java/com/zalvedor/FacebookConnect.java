/*
 * Keeps one activity and one Facebook CallbackManager that the Facebook commands share, and
 * registers those commands with MCDPlatformHelper. Both getters return null until init has run,
 * and MainActivity hands activity results to the callback manager, so init must run before any
 * result can arrive.
 */
package com.zalvedor;

import com.facebook.CallbackManager;
import com.zalvedor.command.FacebookLogin;
import com.zalvedor.command.FacebookPost;
import com.zalvedor.command.FacebookPublishStory;
import com.zalvedor.command.FacebookRequestPermission;
import com.zalvedor.command.FacebookRequestPermissionStatus;

/**
 * Singleton that keeps the activity and the Facebook callback manager and registers the Facebook
 * commands.
 */
public class FacebookConnect
{
    private static FacebookConnect instance = new FacebookConnect();
    private MCDActivity mActivity = null;
    private CallbackManager mCallbackManager = null;

    public void init(MCDActivity activity)
    {
        mActivity = activity;
        // Each init call makes a new manager, and any manager held before is dropped.
        mCallbackManager = CallbackManager.Factory.create();

        MCDPlatformHelper.addCommand(new FacebookLogin());
        MCDPlatformHelper.addCommand(new FacebookRequestPermissionStatus());
        MCDPlatformHelper.addCommand(new FacebookRequestPermission());
        MCDPlatformHelper.addCommand(new FacebookPost());
        MCDPlatformHelper.addCommand(new FacebookPublishStory());
    }

    public MCDActivity getActivity()
    {
        return mActivity;
    }

    public CallbackManager getCallbackManager()
    {
        return mCallbackManager;
    }

    public static FacebookConnect getInstance()
    {
        return instance;
    }
}
