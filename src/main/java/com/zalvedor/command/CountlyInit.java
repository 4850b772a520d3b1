package com.zalvedor.command;

import com.zalvedor.CountlyConnect;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;

import ly.count.android.api.Countly;

import org.json.JSONObject;

/**
 * Starts Countly with the engine's "Server" and "AppKey", the advertising id and the platform
 * CountlyConnect holds, then marks Countly as inited and starts the session. It sends no response
 * event.
 */
public class CountlyInit implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "countly_init";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            CountlyConnect countlyConnect = CountlyConnect.getInstance();
            // A missing "Server" or "AppKey" throws here, before Countly is touched.
            Countly.sharedInstance().init(countlyConnect.getActivity(), json.getString("Server"),
                    json.getString("AppKey"), countlyConnect.getAdvertisingID(), countlyConnect.getPlatform());
            countlyConnect.setInited(true);
            Countly.sharedInstance().onStart();
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
