/*
 * Handles gameservices_login by attaching listeners to the shared GoogleApiClient and then
 * starting its connection. A failed connection launches the Play services resolution flow on the
 * activity with request code GameServices.RC_SIGN_IN, and that flow's outcome comes back through
 * the activity. A suspended connection triggers a reconnect. This command sends no reply through
 * the native callbacks.
 */
package com.zalvedor.command;

import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvedor.GameServices;
import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

public class GameServicesLogin implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "gameservices_login";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject cmdParams, int cachedCallbackId) {
        try {

            final MCDActivity activity = GameServices.getInstance().getActivity();
            final GoogleApiClient googleApiClient = GameServices.getInstance().getGoogleApiClient();

            // The listeners are registered before connect() is called, so a failure during this
            // connection attempt reaches them.
            googleApiClient.registerConnectionFailedListener(
                    new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                            try {
                                // The resolution starts a sign-in or error-handling activity, and
                                // its result returns to the activity under RC_SIGN_IN rather than
                                // to this listener.
                                connectionResult.startResolutionForResult(activity, GameServices.RC_SIGN_IN);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

            googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {

                }

                @Override
                public void onConnectionSuspended(int i) {
                    // Reconnects the same client after a suspension.
                    googleApiClient.connect();
                }
            });

            googleApiClient.connect();

        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
