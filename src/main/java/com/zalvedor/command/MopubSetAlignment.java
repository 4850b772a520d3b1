/*
 * Changes the banner's existing RelativeLayout rules in place to pin it to the top or bottom edge,
 * keeping the centring that MopubInit set. Any "Alignment" other than "top" means bottom.
 */
package com.zalvedor.command;

import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.MopubConnect;

import org.json.JSONObject;

/**
 * Moves the banner to the top ("Alignment": "top") or the bottom ("bottom") of the main layout,
 * centred across. Sends no response.
 */
public class MopubSetAlignment implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mopub_set_alignment";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            MoPubView banner = MopubConnect.getInstance().getBannerView();
            // With no banner (no "BannerId" at init, or ads disabled before init) there is nothing
            // to move.
            if (banner == null) return;
            boolean top = "top".equals(json.getString("Alignment"));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
            // The opposite edge rule is removed first, because a view aligned to both parent edges
            // is stretched between them.
            lp.removeRule(top ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            banner.setLayoutParams(lp);
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
