/*
 * Publishes a Facebook Open Graph story built from the request and reports the outcome to native
 * code through a "facebook_publish_story_response" event sent with the request's callbackId.
 * execute turns each key of the "target" object into a string property of an Open Graph object. It
 * attaches that object to an action of the requested type under the first key read, and posts the
 * content through ShareApi without a dialog. Success sends Type 0 plus the post id as "ActionID";
 * cancel and error send Type 1.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import java.util.Iterator;

import org.json.JSONObject;

public class FacebookPublishStory implements MCDPlatformHelper.Command {
    private Bundle params = null;

    @Override
    public String id() {
        return "facebook_publish_story";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, final int callbackId) {
        try {
            // "action", "user" and "target" are required; a missing one throws JSONException,
            // which the outer catch logs without sending a response.
            String actionType = json.getString("action");
            String user = json.getString("user");
            String path = user + "/" + actionType;
            JSONObject payload = json.getJSONObject("target");

            if (path != null && payload != null) {
                ShareOpenGraphObject.Builder objectBuilder = new ShareOpenGraphObject.Builder();
                Iterator<String> keys = payload.keys();
                // firstKey is the first key the iterator yields. It names both the action's object
                // property and the preview property. For example, if "game" comes first, the
                // object is attached as "game" and previewed as "game". With an empty "target" it
                // stays null.
                String firstKey = null;
                while (keys.hasNext()) {
                    String key = keys.next();
                    if(firstKey == null) {
                        firstKey = key;
                    }
                    // getString converts non-string values to text, so numbers and booleans become
                    // string properties, and a nested object becomes its JSON text.
                    String value = payload.getString(key);
                    objectBuilder.putString(key, value);
                }
                ShareOpenGraphObject object = objectBuilder.build();
                ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                        .setActionType(actionType)
                        .putObject(firstKey, object)
                        .build();
                ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                        .setPreviewPropertyName(firstKey)
                        .setAction(action)
                        .build();

                // ShareApi posts without any UI; its result arrives only through this callback.
                ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        JSONObject dataMap = new JSONObject();
                        try {
                            dataMap.put("Response", id() + "_response");
                            dataMap.put("Type", 0);
                            // ActionID is sent only on success, taken from the post id in the
                            // share result.
                            dataMap.put("ActionID", result.getPostId());
                            MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", dataMap.toString(0), "");
                        } catch (Exception e) {
                            MCDLog.error(e.getMessage());
                        }
                    }

                    @Override
                    public void onCancel() {
                        JSONObject dataMap = new JSONObject();
                        try {
                            dataMap.put("Response", id() + "_response");
                            dataMap.put("Type", 1);
                            MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", dataMap.toString(0), "");
                        } catch (Exception e) {
                            MCDLog.error(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        JSONObject dataMap = new JSONObject();
                        try {
                            dataMap.put("Response", id() + "_response");
                            dataMap.put("Type", 1);
                            MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", dataMap.toString(0), "");
                        } catch (Exception e) {
                            MCDLog.error(e.getMessage());
                        }
                    }
                });
            }
            else{
                JSONObject dataMap = new JSONObject();
                try {
                    dataMap.put("Response", id() + "_response");
                    dataMap.put("Type", 1);
                    MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", dataMap.toString(0), "");
                } catch (Exception e) {
                    MCDLog.error(e.getMessage());
                }
            }
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
