/*
 * Puts the request's "Content" text on the system clipboard. Below API level 11 it uses the old
 * text clipboard, and on newer versions a plain-text ClipData. No response goes back to native
 * code.
 */
package com.zalvedor.command;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

public class CopyToClipboard implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "system_copy_2_clipboard";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            Context context = MCDPlatformHelper.context();
            // A missing "Content" key copies an empty string instead of failing.
            final String content = json.has("Content")?json.getString("Content"):"";
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
            {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(content);
            }
            else
            {
                android.content.ClipboardManager clipboard =
                        (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "mcd" is the clip's user-visible label; the copied text is the content.
                ClipData clip = ClipData.newPlainText("mcd",content);
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            // Any failure is only logged and never reported to native code.
            MCDLog.error(e.getMessage());
        }
    }
}
