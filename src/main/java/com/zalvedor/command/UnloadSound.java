/*
 * Handles sound_unload: it unloads the effect named by "Path" through m_MCDSound and answers cbId
 * with a jni_cmd_response event whose Type gives the outcome.
 */
package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Unloads the effect at "Path". Type 1 means it was not loaded.
 */
public class UnloadSound implements MCDPlatformHelper.Command {

	public UnloadSound() {}

	@Override
	public String id() {
		return "sound_unload";
	}

	@Override
	public boolean runInUIThread() {
		return false;
	}

	@Override
	public void execute(JSONObject json, int cbId) {
		try {
			// "Path" is required. If it is missing, getString throws, the exception is logged
			// below and no reply is sent.
			boolean done = MCDPlatformHelper.m_MCDSound.unloadEffect(json.getString("Path"));
			JSONObject responseJSON = new JSONObject();
			responseJSON.put("Response", id() + "_response");
			// Type is 0 when unloadEffect returned true and 1 when it returned false.
			responseJSON.put("Type", done ? 0 : 1);
			MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
		} catch(Exception e) {
			MCDLog.error(e.getMessage());
		}
	}
}
