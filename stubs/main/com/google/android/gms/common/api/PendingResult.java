// Stand-in for Google Play services' PendingResult (a game's server, not served): the stand-in
// calls finish at once, so await() hands back the result it holds.
package com.google.android.gms.common.api;

public final class PendingResult<R>
{
    private final R mResult;

    public PendingResult(R result)
    {
        mResult = result;
    }

    public R await() { return mResult; }
}
