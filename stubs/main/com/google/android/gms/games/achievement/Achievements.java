// Stand-in for Google Play services' Achievements (a game's server, not served): unlocked ids are
// kept in memory for the signed-in player.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public final class Achievements
{
    private final Set<String> mUnlocked = new HashSet<String>();

    public synchronized void unlock(GoogleApiClient client, String id)
    {
        if (client.isConnected())
            mUnlocked.add(id);
    }
}
