package com.zalvedor.command;

import android.view.View;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.MopubConnect;

import org.json.JSONObject;

/**
 * Turns ads off for the rest of the run: hides the banner, and the other MoPub commands then
 * create, load and show nothing. Sends no response.
 */
public class MopubDisable implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mopub_disable";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            MopubConnect connect = MopubConnect.getInstance();
            connect.setEnabled(false);
            if (connect.getBannerView() != null) {
                connect.getBannerView().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
