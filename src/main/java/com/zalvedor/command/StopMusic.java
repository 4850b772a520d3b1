/*
 * Handles music_stop: it stops and releases the background track through m_MCDMusic, then answers
 * cbId with a jni_cmd_response event whose Type gives the result.
 */
package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Stops and releases the background track. Type 1 means there was none.
 */
public class StopMusic implements MCDPlatformHelper.Command {

	public StopMusic() {}

	@Override
	public String id() {
		return "music_stop";
	}

	@Override
	public boolean runInUIThread() {
		return false;
	}

	@Override
	public void execute(JSONObject json, int cbId) {
		try {
			boolean done = MCDPlatformHelper.m_MCDMusic.stopBackgroundMusic();
			JSONObject responseJSON = new JSONObject();
			responseJSON.put("Response", id() + "_response");
			// Type is 0 when stopBackgroundMusic returned true and 1 when it returned false.
			responseJSON.put("Type", done ? 0 : 1);
			MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
		} catch(Exception e) {
			// An exception is logged and no reply is sent.
			MCDLog.error(e.getMessage());
		}
	}
}
