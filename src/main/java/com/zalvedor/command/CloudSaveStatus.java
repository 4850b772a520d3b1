/*
 * Answers at once whether the shared Google API client is connected, sending a
 * "cloud_save_status_response" event with Type 0 when it is and Type 1 when it is not. Unlike the
 * load and save commands, it replies with the request's callbackId.
 */
package com.zalvedor.command;

import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvedor.GameServices;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

public class CloudSaveStatus implements MCDPlatformHelper.Command {
    private String mFilePath = null;
    private String mCurrentSaveName = "Save";

    @Override
    public String id() {
        return "cloud_save_status";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            final GoogleApiClient client = GameServices.getInstance().getGoogleApiClient();
            try {
                JSONObject dataMap = new JSONObject();
                // The response name comes from id(), so it reads "cloud_save_status_response".
                dataMap.put("Response", id() + "_response");
                if(client.isConnected()) {
                    dataMap.put("Type", 0);
                }else {
                    dataMap.put("Type", 1);
                }
                // Only connectivity is checked; the request's JSON contents are ignored.
                MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", dataMap.toString(0), "");
            }catch(Exception e) {
                MCDLog.error(e.getMessage());
            }
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
