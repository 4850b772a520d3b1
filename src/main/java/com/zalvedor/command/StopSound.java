package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Stops the effect stream "SoundId". Type 1 means the stream is unknown or already stopped.
 */
public class StopSound implements MCDPlatformHelper.Command {

	public StopSound() {}

	@Override
	public String id() {
		return "sound_stop";
	}

	@Override
	public boolean runInUIThread() {
		return false;
	}

	@Override
	public void execute(JSONObject json, int cbId) {
		try {
			// "SoundId" is the stream id playEffect returned. If it is missing, getInt throws, the
			// exception is logged and no reply is sent.
			boolean done = MCDPlatformHelper.m_MCDSound.stopEffect(json.getInt("SoundId"));
			JSONObject responseJSON = new JSONObject();
			responseJSON.put("Response", id() + "_response");
			responseJSON.put("Type", done ? 0 : 1);
			MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
		} catch(Exception e) {
			MCDLog.error(e.getMessage());
		}
	}
}
