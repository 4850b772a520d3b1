/*
 * Shares a link on Facebook and reports the outcome to native code through a
 * "facebook_post_response" event sent with the request's callbackId. When "withoutDialog" is
 * false, a ShareDialog gets a result callback through FacebookConnect's callback manager and is
 * shown if it can present link content. When it is true, the content is posted directly through
 * ShareApi with an inline callback. Both paths build the same ShareLinkContent from the request's
 * "link", "name", "description" and "picture" strings. Success sends Type 0; cancel and error send
 * Type 1.
 */
package com.zalvedor.command;

import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zalvedor.FacebookConnect;
import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

public class FacebookPost implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "facebook_post";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, final int callbackId) {
        try {
            MCDActivity activity = FacebookConnect.getInstance().getActivity();
            // getBoolean throws when "withoutDialog" is missing, so the outer catch logs it and
            // nothing is shared or reported.
            boolean withoutDialog = json.getBoolean("withoutDialog");
            if (!withoutDialog) {
                ShareDialog shareDialog = new ShareDialog(activity);
                // The callback is registered before show, so the dialog's result comes back
                // through the shared callback manager to this callbackId.
                shareDialog.registerCallback(FacebookConnect.getInstance().getCallbackManager(), new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        JSONObject dataMap = new JSONObject();
                        try {
                            // id() resolves to the enclosing command, because the anonymous
                            // callback has no id method, which gives "facebook_post_response".
                            dataMap.put("Response", id() + "_response");
                            dataMap.put("Type", 0);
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

                // When the dialog cannot show link content, nothing is shown and no response is
                // sent.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // Each getString throws for a missing key. The exception reaches the outer
                    // catch after the callback is registered, so no dialog appears and nothing is
                    // reported.
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(json.getString("link")))
                            .setContentTitle(json.getString("name"))
                            .setContentDescription(json.getString("description"))
                            .setImageUrl(Uri.parse(json.getString("picture")))
                            .build();
                    // show returns at once; the outcome arrives later through the registered
                    // callback.
                    shareDialog.show(content);
                }
            } else {
                    // Same four keys as the dialog path; a missing one ends in the outer catch
                    // with no response.
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(json.getString("link")))
                            .setContentTitle(json.getString("name"))
                            .setContentDescription(json.getString("description"))
                            .setImageUrl(Uri.parse(json.getString("picture")))
                            .build();
                        // ShareApi posts without any UI, and its result goes straight to this
                        // inline callback rather than through the callback manager.
                        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                JSONObject dataMap = new JSONObject();
                                try {
                                    dataMap.put("Response", id() + "_response");
                                    dataMap.put("Type", 0);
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

                            // Errors are reported as Type 1, the same as a cancel.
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
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
