/*
 * Handles music_rewind: it asks m_MCDMusic to restart the background track, then reports success
 * or failure to cbId as a jni_cmd_response event.
 */
package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Plays the background track again from its start. Type 1 means there is no track.
 */
public class RewindMusic implements MCDPlatformHelper.Command {

	public RewindMusic() {}

	@Override
	public String id() {
		return "music_rewind";
	}

	@Override
	public boolean runInUIThread() {
		return false;
	}

	@Override
	public void execute(JSONObject json, int cbId) {
		try {
			boolean done = MCDPlatformHelper.m_MCDMusic.rewindBackgroundMusic();
			JSONObject responseJSON = new JSONObject();
			responseJSON.put("Response", id() + "_response");
			// Type is 0 when rewindBackgroundMusic returned true and 1 when it returned false.
			responseJSON.put("Type", done ? 0 : 1);
			MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
		} catch(Exception e) {
			// If anything throws, including the reply itself, the message is logged and no
			// response reaches cbId.
			MCDLog.error(e.getMessage());
		}
	}
}
