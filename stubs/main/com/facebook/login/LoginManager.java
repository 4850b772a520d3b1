// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a login grants the
// permissions asked for, on top of those the current token holds, as a new current token and
// answers success through the callback registered last.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager
{
    private static LoginManager sInstance = new LoginManager();

    private FacebookCallback<LoginResult> mCallback = null;

    public static LoginManager getInstance()
    {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback)
    {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
    {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions)
    {
        logIn(permissions);
    }

    private void logIn(Collection<String> permissions)
    {
        Set<String> granted = new HashSet<String>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null)
            granted.addAll(current.getPermissions());
        AccessToken token = new AccessToken(granted);
        AccessToken.setCurrentAccessToken(token);
        mCallback.onSuccess(new LoginResult(token));
    }
}
