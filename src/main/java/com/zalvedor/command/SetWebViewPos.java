package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.WebViewManager;

import org.json.JSONObject;

/**
 * Moves the web view "Id" to "X", "Y". Ignored until its first page has finished loading.
 */
public class SetWebViewPos implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mcd_set_webview_pos";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            WebViewManager.getInstance().setPosition(json.getInt("Id"), json.getInt("X"), json.getInt("Y"));
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
