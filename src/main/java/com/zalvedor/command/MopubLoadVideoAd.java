/*
 * Keeps one video interstitial in MopubConnect, built on the first call, and starts a load on
 * every call. MopubConnect, as its listener, reports the outcome.
 */
package com.zalvedor.command;

import com.mopub.mobileads.MoPubInterstitial;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.MopubConnect;

import org.json.JSONObject;

/**
 * Loads the video ad, made on the first call from "VideoAdId". MopubConnect answers
 * mopub_videoad_ready_response (Type 0 loaded, 1 failed) on callback -1.
 */
public class MopubLoadVideoAd implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mopub_load_videoad";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            MopubConnect connect = MopubConnect.getInstance();
            // While ads are disabled, the ad is neither created nor loaded.
            if (!connect.getEnabled()) return;
            MoPubInterstitial videoAd = connect.getVideoAdView();
            if (videoAd == null) {
                // "VideoAdId" is read only when no video ad exists yet, so later calls may leave
                // it out. A missing id on that first call throws and is logged.
                videoAd = new MoPubInterstitial(connect.getActivity(), json.getString("VideoAdId"));
                videoAd.setInterstitialAdListener(connect);
                connect.setVideoAdView(videoAd);
            }
            videoAd.load();
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
