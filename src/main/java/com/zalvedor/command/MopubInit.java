/*
 * Builds the MoPub banner and interstitial from the engine's ad unit ids and stores them in
 * MopubConnect, where the other MoPub commands find them. It does nothing once ads are disabled.
 * It runs on the UI thread because it adds a view to the main layout. MopubConnect is the
 * interstitial's listener.
 */
package com.zalvedor.command;

import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.MopubConnect;

import org.json.JSONObject;

/**
 * Creates the banner ("BannerId"), centred at the bottom of the main layout, and the interstitial
 * ("InterstitialId"), and starts loading both. Either id may be left out. Sends no response.
 */
public class MopubInit implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mopub_init";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            MopubConnect connect = MopubConnect.getInstance();
            // After mopub_disable nothing is created, so the banner and the interstitial stay
            // null.
            if (!connect.getEnabled()) return;
            MCDActivity activity = connect.getActivity();

            if (json.has("BannerId")) {
                MoPubView banner = new MoPubView(activity);
                banner.setAdUnitId(json.getString("BannerId"));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The banner keeps these RelativeLayout params, which mopub_set_alignment later
                // edits in place.
                activity.getMainLayout().addView(banner, lp);
                banner.loadAd();
                connect.setBannerView(banner);
            }

            if (json.has("InterstitialId")) {
                MoPubInterstitial interstitial = new MoPubInterstitial(activity, json.getString("InterstitialId"));
                // The listener is attached before load is called, so the load's outcome reaches
                // MopubConnect.
                interstitial.setInterstitialAdListener(connect);
                connect.setInterstitialView(interstitial);
                interstitial.load();
            }
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
