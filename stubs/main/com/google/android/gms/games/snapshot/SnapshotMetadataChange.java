// Stand-in for Google Play services' SnapshotMetadataChange (a game's server, not served): the
// description committed with a saved game.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange
{
    public static final class Builder
    {
        private String mDescription = null;

        public Builder setDescription(String description)
        {
            mDescription = description;
            return this;
        }

        public SnapshotMetadataChange build() { return new SnapshotMetadataChange(mDescription); }
    }

    private final String mDescription;

    private SnapshotMetadataChange(String description)
    {
        mDescription = description;
    }
}
