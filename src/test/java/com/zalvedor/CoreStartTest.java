/*
 * Robolectric tests of start-up, the lifecycle and the input path. They are checked through
 * ShadowMCDNativeCallbacks.calls, a list of strings recording each engine callback with its
 * arguments. Frames are driven by calling the renderer directly; it is taken from the main
 * layout's first child and given a GL10 that does nothing. Lifecycle steps come from
 * TestGame.controller, and each section clears calls first so it checks only its own callbacks.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import engine.ShadowMCDNativeCallbacks;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CoreStartTest
{
    /**
     * A dynamic proxy that answers every GL10 call with null, so the renderer can be driven
     * without a real GL context.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

    @Test
    public void framesFollowTheLifecycle()
    {
        MainActivity activity = TestGame.start();
        MCDGLRenderer renderer = ((MCDGLSurfaceView) activity.getMainLayout().getChildAt(0)).getRenderer();
        // The first surface size produces appInit with the width, the height and the package name.
        // Each frame after that produces one appUpdate.
        renderer.onSurfaceChanged(gl, 640, 360);
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        assertEquals(Arrays.asList("appInit(640, 360, com.zalvedor)", "appUpdate()", "appUpdate()"), ShadowMCDNativeCallbacks.calls);

        ShadowMCDNativeCallbacks.calls.clear();
        // While paused, frames produce no appUpdate. Resuming restores them, and saving instance
        // state calls appSaveInstanceData.
        TestGame.controller.pause();
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        TestGame.controller.resume();
        renderer.onDrawFrame(gl);
        TestGame.controller.saveInstanceState(new Bundle());
        assertEquals(Arrays.asList("appOnPause()", "appOnResume()", "appUpdate()", "appSaveInstanceData()"), ShadowMCDNativeCallbacks.calls);

        // After quitting, later frames no longer reach the engine.
        ShadowMCDNativeCallbacks.calls.clear();
        renderer.requestQuit();
        // requestQuit makes the next frame call appFinal once, and the frame after that calls
        // nothing.
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        assertEquals(Arrays.asList("appFinal()"), ShadowMCDNativeCallbacks.calls);
    }

    @Test
    public void backAsksToQuitAndYesFinishes()
    {
        MainActivity activity = TestGame.start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is sent as a down event followed by an up event, and the quit question appears as
        // an AlertDialog.
        activity.dispatchKeyEvent(back);
        activity.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to quit?", shadowOf(dialog).getMessage().toString());
        // Only "Yes" quits: releasing the key leaves the game running.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestGame.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchesFlingsAndTiltReachTheEngine()
    {
        MainActivity activity = TestGame.start();
        View view = activity.getMainLayout().getChildAt(0);
        ShadowMCDNativeCallbacks.calls.clear();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 12, 11, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 10, 0));
        // The jump from x 200 to x 300 is reported as a fling (type 9) before the up. Only the
        // first 17 characters of that call are compared, so its other arguments go unchecked.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 300, 10, 0));
        // The accelerometer event goes straight to m_Input.onSensorChanged. Its values 1, 2 and 3
        // and its timestamp 5 become the four float arguments of a type 7 call.
        activity.m_Input.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { 1, 2, 3 }).setTimestamp(5).build());
        // Down, a move past the touch slop (the small one is dropped), the fling right, up, tilt.
        assertEquals(Arrays.asList("appReceiveInput(1, 0, 10.0, 10.0, 0.0, 0.0)", "appReceiveInput(2, 0, 200.0, 10.0, 0.0, 0.0)",
                "appReceiveInput(9", "appReceiveInput(3, 0, 300.0, 10.0, 0.0, 0.0)", "appReceiveInput(7, 0, 1.0, 2.0, 3.0, 5.0)"),
                Arrays.asList(ShadowMCDNativeCallbacks.calls.get(0), ShadowMCDNativeCallbacks.calls.get(1),
                        ShadowMCDNativeCallbacks.calls.get(2).substring(0, 17), ShadowMCDNativeCallbacks.calls.get(3),
                        ShadowMCDNativeCallbacks.calls.get(4)));

        // A parent taking the gesture cancels the touch that is down.
        ShadowMCDNativeCallbacks.calls.clear();
        view.dispatchTouchEvent(MotionEvent.obtain(40, 40, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(40, 50, MotionEvent.ACTION_CANCEL, 6, 5, 0));
        // The cancel is reported as type 4 at the cancel's own coordinates, after the down
        // recorded at index 0.
        assertEquals("appReceiveInput(4, 0, 6.0, 5.0, 0.0, 0.0)", ShadowMCDNativeCallbacks.calls.get(1));
    }
}
