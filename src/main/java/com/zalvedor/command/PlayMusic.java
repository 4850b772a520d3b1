package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Plays the background track at "Path" from its start, looping when "Loop" is 1. Type 1 means
 * it could not be prepared.
 */
public class PlayMusic implements MCDPlatformHelper.Command {

	public PlayMusic() {}

	@Override
	public String id() {
		return "music_play";
	}

	@Override
	public boolean runInUIThread() {
		return false;
	}

	@Override
	public void execute(JSONObject json, int cbId) {
		try {
			// "Path" is required. A missing "Loop" plays the track once.
			String path = json.getString("Path");
			boolean loop = json.has("Loop") ? 1 == json.getInt("Loop") : false;
			boolean done = MCDPlatformHelper.m_MCDMusic.playBackgroundMusic(path, loop);
			JSONObject responseJSON = new JSONObject();
			responseJSON.put("Response", id() + "_response");
			responseJSON.put("Type", done ? 0 : 1);
			MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
		} catch(Exception e) {
			MCDLog.error(e.getMessage());
		}
	}
}
