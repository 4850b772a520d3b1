package com.zalvedor.command;

import android.content.Intent;
import android.net.Uri;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Opens "Url" with whatever app views it (usually the browser). WebViewManager's safari:// links
 * come here too. It sends no response event.
 */
public class OpenURL implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mcd_open_url";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("Url")));
            MCDPlatformHelper.context().startActivity(intent);
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
