/*
 * Runs on the UI thread because it changes the view hierarchy. A missing or non-integer "Id"
 * throws and is logged, and nothing is removed. No response event is sent.
 */
package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.WebViewManager;

import org.json.JSONObject;

/**
 * Removes the web view "Id" from the main layout and forgets it.
 */
public class DestroyWebView implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mcd_destroy_webview";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            WebViewManager.getInstance().destroy(json.getInt("Id"));
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
