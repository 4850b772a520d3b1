package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.WebViewManager;

import org.json.JSONObject;

/**
 * Creates the web view "Id" at "X", "Y" with "Width" x "Height" pixels. It stays hidden until a
 * page loaded by mcd_load_webview_url finishes; the optional "Script" ("javascript:...") runs then.
 */
public class CreateWebView implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mcd_create_webview";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            String js = json.has("Script") ? json.getString("Script") : null;
            WebViewManager.getInstance().createWebView(json.getInt("Id"), json.getInt("X"), json.getInt("Y"),
                    json.getInt("Width"), json.getInt("Height"), js);
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
