/*
 * Handles gameservices_get_achievement by asking the shared GoogleApiClient to unlock the
 * achievement named in cmdParams, then replying with Type 0. The reply is sent right after the
 * unlock call returns, without waiting for any result from it. An exception is logged, and no
 * reply is sent in that case.
 */
package com.zalvedor.command;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.zalvedor.GameServices;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

public class GameServicesGetAchievement implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "gameservices_get_achievement";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject cmdParams, int cachedCallbackId) {
        try {

            GoogleApiClient googleApiClient = GameServices.getInstance().getGoogleApiClient();

            // Without an achievementId key, the empty string is passed on to unlock.
            String achievementId = "";
            if (cmdParams.has("achievementId")) {
                achievementId = cmdParams.getString("achievementId");
            }

            // The result of unlock is not examined, so the Type 0 reply below is sent whatever the
            // outcome of the unlock.
            Games.Achievements.unlock(googleApiClient, achievementId);

            JSONObject responseJSON = new JSONObject();
            responseJSON.put("Response", id() + "_response");
            responseJSON.put("Type", 0);

            MCDNativeCallbacks.appHandleSystemEvent(cachedCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
