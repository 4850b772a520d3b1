package com.zalvedor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import engine.ShadowMCDNativeCallbacks;

import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as the launcher does and sends commands as the engine does.
 */
public class TestGame
{
    public static ActivityController<MainActivity> controller;

    /** Creates, starts, resumes and shows MainActivity; the engine's call list starts empty. */
    public static MainActivity start()
    {
        ShadowMCDNativeCallbacks.calls.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Passes one command to the platform helper, as the engine does, and runs the main looper. */
    public static int send(String json)
    {
        int callback = MCDPlatformHelper.executeCommand(json);
        idle();
        return callback;
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JSON of each command response the engine got for the given response id, in order. */
    public static List<JSONObject> responses(String response) throws Exception
    {
        List<JSONObject> found = new java.util.ArrayList<JSONObject>();
        for (String call : ShadowMCDNativeCallbacks.callsStartingWith("appHandleSystemEvent("))
        {
            int start = call.indexOf(", jni_cmd_response, ");
            if (start < 0) continue;
            String rest = call.substring(start + ", jni_cmd_response, ".length());
            JSONObject json = new JSONObject(rest.substring(0, rest.lastIndexOf("}") + 1));
            if (response.equals(json.optString("Response"))) found.add(json);
        }
        return found;
    }
}
