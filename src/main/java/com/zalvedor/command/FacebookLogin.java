/*
 * Starts a Facebook login with the read permissions listed in the request and reports the result
 * to native code through a "facebook_login_response" event sent with the request's callbackId.
 * execute copies the "permissions" array into a list and registers a callback on the shared
 * LoginManager, using FacebookConnect's callback manager. It then starts the login from
 * FacebookConnect's activity. Success sends Type 0; cancel and error both send Type 1.
 */
package com.zalvedor.command;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalvedor.FacebookConnect;
import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookLogin implements MCDPlatformHelper.Command {
    @Override
    public String id() {
        return "facebook_login";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, final int callbackId) {
        try {
            MCDActivity activity = FacebookConnect.getInstance().getActivity();
            // getJSONArray throws when "permissions" is missing or is not an array, so no login
            // starts and the outer catch only logs it.
            JSONArray jsonArray = json.getJSONArray("permissions");
            List<String> permissions = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString converts non-string entries to text, so every entry is added as a
                // permission string.
                permissions.add(jsonArray.getString(i));
            }
            // The callback is registered before the login starts, so the result reaches this
            // command's callbackId through the shared callback manager.
            LoginManager.getInstance().registerCallback(FacebookConnect.getInstance().getCallbackManager(), new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            try {
                                JSONObject dataMap = new JSONObject();
                                dataMap.put("Response", "facebook_login_response");
                                dataMap.put("Type", 0);
                                MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", dataMap.toString(0), "");
                            } catch (Exception e) {
                                MCDLog.error(e.getMessage());
                            }
                        }

                        @Override
                        public void onCancel() {
                            try {
                                JSONObject dataMap = new JSONObject();
                                dataMap.put("Response", "facebook_login_response");
                                dataMap.put("Type", 1);
                                MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", dataMap.toString(0), "");
                            } catch (Exception e) {
                                MCDLog.error(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(FacebookException e) {
                            try {
                                JSONObject dataMap = new JSONObject();
                                dataMap.put("Response", "facebook_login_response");
                                dataMap.put("Type", 1);
                                MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", dataMap.toString(0), "");
                            } catch (Exception ex) {
                                MCDLog.error(ex.getMessage());
                            }
                        }
                    }
            );
            LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
