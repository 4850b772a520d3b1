package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Prepares the background track at "Path" without playing it. Type 1 means it could not be
 * prepared.
 */
public class PreloadMusic implements MCDPlatformHelper.Command {

	public PreloadMusic() {}

	@Override
	public String id() {
		return "music_preload";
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
			boolean done = MCDPlatformHelper.m_MCDMusic.preloadBackgroundMusic(json.getString("Path"));
			JSONObject responseJSON = new JSONObject();
			responseJSON.put("Response", id() + "_response");
			responseJSON.put("Type", done ? 0 : 1);
			MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
		} catch(Exception e) {
			MCDLog.error(e.getMessage());
		}
	}
}
