package com.zalvedor.command;

import com.mopub.mobileads.MoPubInterstitial;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.MopubConnect;

import org.json.JSONObject;

/**
 * Shows the video ad if ads are enabled and it has loaded. MopubConnect answers
 * mopub_videoad_appear_response, then mopub_videoad_dismissed_response, and loads the next one.
 */
public class MopubShowVideoAd implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mopub_show_videoad";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            MopubConnect connect = MopubConnect.getInstance();
            MoPubInterstitial videoAd = connect.getVideoAdView();
            if (connect.getEnabled() && videoAd != null && videoAd.isReady()) {
                videoAd.show();
            }
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
