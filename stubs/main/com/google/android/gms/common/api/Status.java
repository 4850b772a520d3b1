// Stand-in for Google Play services' Status (sign-in service, not served): the status code of a
// finished call.
package com.google.android.gms.common.api;

public final class Status
{
    private final int mStatusCode;

    public Status(int statusCode)
    {
        mStatusCode = statusCode;
    }

    public int getStatusCode() { return mStatusCode; }
}
