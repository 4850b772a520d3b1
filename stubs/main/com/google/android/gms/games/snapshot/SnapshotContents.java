// Stand-in for Google Play services' SnapshotContents (a game's server, not served): the bytes of
// an open saved game.
package com.google.android.gms.games.snapshot;

public final class SnapshotContents
{
    private byte[] mData;

    SnapshotContents(byte[] data)
    {
        mData = data;
    }

    public boolean writeBytes(byte[] content)
    {
        mData = content.clone();
        return true;
    }

    public byte[] readFully() { return mData.clone(); }
}
