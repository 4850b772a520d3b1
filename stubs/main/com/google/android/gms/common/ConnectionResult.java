// Stand-in for Google Play services' ConnectionResult (sign-in service, not served): the outcome
// of a connection, with only the members the project calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult
{
    public static final int SUCCESS = 0;

    private final int mErrorCode;

    public ConnectionResult(int errorCode)
    {
        mErrorCode = errorCode;
    }

    // There is no sign-in screen to start here.
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
    {
        throw new IntentSender.SendIntentException("No resolution for error " + mErrorCode);
    }
}
