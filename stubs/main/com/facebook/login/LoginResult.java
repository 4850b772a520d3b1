// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the outcome of a login.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult
{
    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken)
    {
        mAccessToken = accessToken;
    }
}
