package com.zalvedor.command;

import android.widget.RelativeLayout;

import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Removes the spinner that ShowSpinner put on the main layout; nothing happens when none shows.
 * It sends no response event.
 */
public class HideSpinner implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mcd_hide_spinner";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            RelativeLayout layout = ((MCDActivity) MCDPlatformHelper.context()).getMainLayout();
            layout.removeView(layout.findViewWithTag(ShowSpinner.TAG));
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
