package com.zalvedor.command;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * Copies the image file at "Path" into the device's photo album (MediaStore), under its file
 * name. Replies Type 0 when it was saved and Type 1 when the file can't be read or the album
 * refuses it.
 */
public class SaveToPhotoAlbum implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "mcd_save_to_photo_album";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        int type = 1;
        try {
            File file = new File(json.getString("Path"));
            // Opened first, so a missing file adds nothing to the album.
            InputStream in = new FileInputStream(file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
            ContentResolver resolver = MCDPlatformHelper.context().getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = resolver.openOutputStream(uri);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
            type = 0;
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
        try {
            JSONObject responseJSON = new JSONObject();
            responseJSON.put("Response", id() + "_response");
            responseJSON.put("Type", type);
            MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", responseJSON.toString(0), "");
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
