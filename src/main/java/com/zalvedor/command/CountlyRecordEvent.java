package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ly.count.android.api.Countly;

import org.json.JSONObject;

/**
 * Records a Countly event with "Key" and "Count", and the optional "Sum" and "Segmentation" (an
 * object of string values). It sends no response event.
 */
public class CountlyRecordEvent implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "countly_record_event";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            // "Key" and "Count" are required. A missing one throws and nothing is recorded.
            String key = json.getString("Key");
            int count = json.getInt("Count");

            Map<String, String> segmentation = null;
            if (json.has("Segmentation")) {
                JSONObject segmentationJSON = json.getJSONObject("Segmentation");
                segmentation = new HashMap<String, String>();
                Iterator<String> keys = segmentationJSON.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    segmentation.put(name, segmentationJSON.getString(name));
                }
            }

            if (json.has("Sum")) {
                Countly.sharedInstance().recordEvent(key, segmentation, count, json.getDouble("Sum"));
            } else {
                Countly.sharedInstance().recordEvent(key, segmentation, count);
            }
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
