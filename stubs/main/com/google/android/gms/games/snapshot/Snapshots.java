// Stand-in for Google Play services' Snapshots (saved games on a game's server, not served): the
// saved games are kept in memory by name, so a commit then an open give the same bytes back.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public final class Snapshots
{
    public static final class OpenSnapshotResult
    {
        private final Status mStatus;
        private final Snapshot mSnapshot;

        OpenSnapshotResult(int statusCode, Snapshot snapshot)
        {
            mStatus = new Status(statusCode);
            mSnapshot = snapshot;
        }

        public Status getStatus() { return mStatus; }

        public Snapshot getSnapshot() { return mSnapshot; }

        // One store and one player: saves never conflict.
        public Snapshot getConflictingSnapshot() { return null; }
    }

    private final Map<String, byte[]> mSaved = new HashMap<String, byte[]>();

    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound)
    {
        int status = GamesStatusCodes.STATUS_OK;
        Snapshot snapshot = null;
        if (!client.isConnected())
            status = GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED;
        else if (mSaved.containsKey(name))
            snapshot = new Snapshot(name, mSaved.get(name));
        else if (createIfNotFound)
            snapshot = new Snapshot(name, new byte[0]);
        else
            status = GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND;
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(status, snapshot));
    }

    public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change)
    {
        mSaved.put(snapshot.getName(), snapshot.getSnapshotContents().readFully());
    }
}
