/*
 * Handles sound_resume_all: it calls m_MCDSound.resumeAllEffects, then sends cbId a
 * jni_cmd_response event through MCDNativeCallbacks.appHandleSystemEvent.
 */
package com.zalvedor.command;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Resumes the effect streams that sound_pause_all paused.
 */
public class ResumeAllSound implements MCDPlatformHelper.Command {

	public ResumeAllSound() {}

	@Override
	public String id() {
		return "sound_resume_all";
	}

	@Override
	public boolean runInUIThread() {
		return false;
	}

	@Override
	public void execute(JSONObject json, int cbId) {
		try {
			MCDPlatformHelper.m_MCDSound.resumeAllEffects();
			JSONObject responseJSON = new JSONObject();
			responseJSON.put("Response", id() + "_response");
			// Fixed at 0, because resumeAllEffects gives back no result to report.
			responseJSON.put("Type", 0);
			MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
		} catch(Exception e) {
			// A thrown exception is logged and ends the call without any reply.
			MCDLog.error(e.getMessage());
		}
	}
}
