package com.zalvedor;

import android.content.pm.ApplicationInfo;

/**
 * Entry points of the native engine. All of them are implemented in the engine's library.
 */
public class MCDNativeCallbacks
{
    static
    {
        System.loadLibrary("game");
    }

    public static native void appInit(int width, int height, ApplicationInfo appInfo);
    public static native void appUpdate();
    public static native void appOnPause();
    public static native void appOnResume();
    public static native void appFinal();
    public static native void appSaveInstanceData();
    public static native void appReceiveInput(int eventType, int pointerId, float x, float y, float z, float timestamp);
    public static native void appHandleSystemEvent(int callbackId, String event, String json, String data);
}
