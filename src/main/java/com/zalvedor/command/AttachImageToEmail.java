package com.zalvedor.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;

import java.io.File;

import org.json.JSONObject;

/**
 * Starts an e-mail, through the system chooser, with "Subject", "Body" and the image file at
 * "Path" attached. The file goes out through the app's FileProvider, which lets the mail app read
 * it. It sends no response event.
 */
public class AttachImageToEmail implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mcd_attach_image_to_email";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            Context context = MCDPlatformHelper.context();
            Uri image = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    new File(json.getString("Path")));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_SUBJECT, json.has("Subject") ? json.getString("Subject") : "");
            intent.putExtra(Intent.EXTRA_TEXT, json.has("Body") ? json.getString("Body") : "");
            intent.putExtra(Intent.EXTRA_STREAM, image);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
