package com.zalvedor.command;

import com.mopub.mobileads.MoPubInterstitial;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.MopubConnect;

import org.json.JSONObject;

/**
 * Shows the interstitial if ads are enabled and it has loaded; MopubConnect loads the next one
 * when it is dismissed. Sends no response.
 */
public class MopubShowInterstitial implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mopub_show_interstitial";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            MopubConnect connect = MopubConnect.getInstance();
            MoPubInterstitial interstitial = connect.getInterstitialView();
            if (connect.getEnabled() && interstitial != null && interstitial.isReady()) {
                interstitial.show();
            }
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
