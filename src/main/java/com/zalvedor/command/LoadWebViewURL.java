package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.WebViewManager;

import org.json.JSONObject;

/**
 * Loads "Url" in the web view "Id"; the first load puts the view on the main layout.
 */
public class LoadWebViewURL implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mcd_load_webview_url";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            WebViewManager.getInstance().loadUrl(json.getInt("Id"), json.getString("Url"));
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
