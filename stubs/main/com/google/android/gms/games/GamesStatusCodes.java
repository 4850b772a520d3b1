// Stand-in for Google Play services' GamesStatusCodes (a game's server, not served): the status
// codes of the stand-in's snapshot calls.
package com.google.android.gms.games;

public final class GamesStatusCodes
{
    public static final int STATUS_OK = 0;
    public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 1;
    public static final int STATUS_SNAPSHOT_NOT_FOUND = 2;
    public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 3;
    public static final int STATUS_SNAPSHOT_CONFLICT = 4;
}
