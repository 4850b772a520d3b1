// Stand-in for Google Play services' GoogleApiClient (sign-in service, not served): connecting
// signs in at once and calls the registered callbacks; the stand-in serves every API and scope.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder
    {
        public Builder(Context context) { }

        public Builder addApi(Api api) { return this; }

        public Builder addScope(Scope scope) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(); }
    }

    private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
    private boolean mConnected = false;

    public synchronized boolean isConnected() { return mConnected; }

    public void connect()
    {
        List<ConnectionCallbacks> callbacks;
        synchronized (this)
        {
            if (mConnected)
                return;
            mConnected = true;
            callbacks = new ArrayList<ConnectionCallbacks>(mCallbacks);
        }
        for (ConnectionCallbacks c : callbacks)
            c.onConnected(null);
    }

    public synchronized void disconnect() { mConnected = false; }

    public synchronized void registerConnectionCallbacks(ConnectionCallbacks callbacks)
    {
        if (!mCallbacks.contains(callbacks))
            mCallbacks.add(callbacks);
    }

    // Signing in never fails here, so the listener is never called.
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
}
