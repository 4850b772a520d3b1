/*
 * Under Robolectric these bodies replace the MCDNativeCallbacks methods of the same names; unlike
 * the engine, each one only records its arguments as text and changes no game state.
 */
package engine;

import android.content.pm.ApplicationInfo;

import com.zalvedor.MCDNativeCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game engine behind MCDNativeCallbacks (not rebuilt here). It loads no
 * library, prints each call on one line and keeps the calls, in order, for tests to read.
 */
@Implements(MCDNativeCallbacks.class)
public class ShadowMCDNativeCallbacks
{
    public static final List<String> calls = new ArrayList<String>();

    private static void record(String call)
    {
        call = call.replace("\n", "");
        System.out.println("engine: " + call);
        synchronized (calls) { calls.add(call); }
    }

    /** Every call whose text starts with the prefix, in order. */
    public static List<String> callsStartingWith(String prefix)
    {
        List<String> found = new ArrayList<String>();
        synchronized (calls) { for (String c : calls) if (c.startsWith(prefix)) found.add(c); }
        return found;
    }

    @Implementation
    protected static void __staticInitializer__() { }

    @Implementation
    protected static void appInit(int width, int height, ApplicationInfo appInfo)
    {
        record("appInit(" + width + ", " + height + ", " + appInfo.packageName + ")");
    }

    @Implementation
    protected static void appUpdate() { record("appUpdate()"); }

    @Implementation
    protected static void appOnPause() { record("appOnPause()"); }

    @Implementation
    protected static void appOnResume() { record("appOnResume()"); }

    @Implementation
    protected static void appFinal() { record("appFinal()"); }

    @Implementation
    protected static void appSaveInstanceData() { record("appSaveInstanceData()"); }

    @Implementation
    protected static void appReceiveInput(int eventType, int pointerId, float x, float y, float z, float timestamp)
    {
        record("appReceiveInput(" + eventType + ", " + pointerId + ", " + x + ", " + y + ", " + z + ", " + timestamp + ")");
    }

    @Implementation
    protected static void appHandleSystemEvent(int callbackId, String event, String json, String data)
    {
        record("appHandleSystemEvent(" + callbackId + ", " + event + ", " + json + ", " + data + ")");
    }
}
