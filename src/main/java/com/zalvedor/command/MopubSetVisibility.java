/*
 * Hides with GONE rather than INVISIBLE, so a hidden banner takes no layout space. When no banner
 * exists it does nothing.
 */
package com.zalvedor.command;

import android.view.View;

import com.mopub.mobileads.MoPubView;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.MopubConnect;

import org.json.JSONObject;

/**
 * Shows ("Visible": true) or hides the banner. While ads are disabled the banner stays hidden.
 * Sends no response.
 */
public class MopubSetVisibility implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mopub_set_visibility";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            MopubConnect connect = MopubConnect.getInstance();
            MoPubView banner = connect.getBannerView();
            if (banner == null) return;
            // The enabled flag is read on every call, so a request to show after mopub_disable
            // still gives GONE. A missing "Visible" throws and leaves the banner as it was.
            boolean visible = json.getBoolean("Visible") && connect.getEnabled();
            banner.setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
