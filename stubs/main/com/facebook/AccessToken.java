// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the token of the logged-in
// user with the permissions granted to it. The current token is null until a login.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessToken
{
    private static AccessToken sCurrentAccessToken = null;

    private final Set<String> mPermissions;

    public AccessToken(Collection<String> permissions)
    {
        mPermissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
    }

    public Set<String> getPermissions()
    {
        return mPermissions;
    }

    public static AccessToken getCurrentAccessToken()
    {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken)
    {
        sCurrentAccessToken = accessToken;
    }
}
