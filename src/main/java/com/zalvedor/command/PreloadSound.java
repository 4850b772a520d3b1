package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Loads the effect at "Path" ahead of its first play. Type 1 means it could not be loaded.
 */
public class PreloadSound implements MCDPlatformHelper.Command {

	public PreloadSound() {}

	@Override
	public String id() {
		return "sound_preload";
	}

	@Override
	public boolean runInUIThread() {
		return false;
	}

	@Override
	public void execute(JSONObject json, int cbId) {
		try {
			// "Path" is required. If it is missing, getString throws, the exception is logged and no
			// reply is sent.
			boolean done = MCDPlatformHelper.m_MCDSound.preloadEffect(json.getString("Path")) != 0;
			JSONObject responseJSON = new JSONObject();
			responseJSON.put("Response", id() + "_response");
			responseJSON.put("Type", done ? 0 : 1);
			MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
		} catch(Exception e) {
			MCDLog.error(e.getMessage());
		}
	}
}
