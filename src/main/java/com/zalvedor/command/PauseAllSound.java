/*
 * Handles the sound_pause_all command: it pauses all effect streams through m_MCDSound, then sends
 * a jni_cmd_response event tagged with cbId through MCDNativeCallbacks.appHandleSystemEvent.
 */
package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Pauses every playing effect stream.
 */
public class PauseAllSound implements MCDPlatformHelper.Command {

	public PauseAllSound() {}

	@Override
	public String id() {
		return "sound_pause_all";
	}

	@Override
	public boolean runInUIThread() {
		return false;
	}

	@Override
	public void execute(JSONObject json, int cbId) {
		try {
			MCDPlatformHelper.m_MCDSound.pauseAllEffects();
			JSONObject responseJSON = new JSONObject();
			responseJSON.put("Response", id() + "_response");
			// Always 0, because pauseAllEffects returns no result that could report a failure.
			responseJSON.put("Type", 0);
			MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
		} catch(Exception e) {
			// An exception, including one thrown while building or sending the reply, is only
			// logged, so the caller gets no response.
			MCDLog.error(e.getMessage());
		}
	}
}
