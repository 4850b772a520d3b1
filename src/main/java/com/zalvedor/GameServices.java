/*
 * Owns the single GoogleApiClient used for sign-in, achievements and cloud saves. init builds the
 * client with Plus, Games and Drive app-folder access and registers the five related commands.
 * onActivityResult connects the client once a sign-in result comes back OK, and onStop disconnects
 * it. init must run before onStop or onActivityResult, since both use the client without a null
 * check.
 */
package com.zalvedor;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.zalvedor.command.CloudLoad;
import com.zalvedor.command.CloudSave;
import com.zalvedor.command.CloudSaveStatus;
import com.zalvedor.command.GameServicesGetAchievement;
import com.zalvedor.command.GameServicesLogin;

public class GameServices
{    
    /**
     * Request codes compared with requestCode in onActivityResult; a result with any other code,
     * or with a resultCode other than OK, changes nothing there.
     */
    public  static final int RC_SIGN_IN          = 9001;
    public  static final int RC_SAVE_SNAPSHOT    = 9004;
    public  static final int RC_LOAD_SNAPSHOT    = 9005;

    // Singleton object.
    private static GameServices instance          = new GameServices();
    private MCDActivity activity           		  = null;
    private GoogleApiClient mGoogleApiClient 	  = null;

    public void init(MCDActivity activity)
    {
        this.activity = activity;
        // Create the Google Api Client with access to Plus, Games and Drive
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER)
                .build();

        MCDPlatformHelper.addCommand(new GameServicesLogin());
        MCDPlatformHelper.addCommand(new GameServicesGetAchievement());
        MCDPlatformHelper.addCommand(new CloudSaveStatus());
        MCDPlatformHelper.addCommand(new CloudSave());
        MCDPlatformHelper.addCommand(new CloudLoad());
    }
    
    public GoogleApiClient getGoogleApiClient() { return mGoogleApiClient; }

    public void onStop()
    {
        // Skipped when not connected, so stopping before sign-in has completed leaves the client
        // untouched.
        if(mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN)
        {
           // The client connects only after an OK sign-in result; a cancelled sign-in leaves it
           // disconnected.
           if(resultCode == Activity.RESULT_OK)
                mGoogleApiClient.connect();
        }
        else if(requestCode == RC_SAVE_SNAPSHOT)
        {
            if(resultCode == Activity.RESULT_OK)
              Log.i("CloudSave", "SAVE SUCCESS");
        }
    }

    public MCDActivity getActivity() { return activity; }

    public static GameServices getInstance() { return instance; }
}
