/*
 * Translates Android touch, fling and accelerometer input into calls to
 * MCDNativeCallbacks.appReceiveInput, each carrying an MCDEventType ordinal, a pointer id and four
 * floats. onTouch first feeds every event to a GestureDetector that reports flings as four-way
 * swipes, then reports pointer down, up, cancel and moves that pass a distance threshold. The last
 * reported position of each pointer is kept in two sparse arrays keyed by pointer id, filled on
 * down and dropped on up or cancel. Accelerometer readings are only delivered between onResume and
 * onPause, which register and unregister the sensor listener.
 */
package com.zalvedor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

//
//  MCDInput.java
//

public class MCDInput implements SensorEventListener, View.OnTouchListener
{
    /**
     * Holds the position last reported to native code per pointer id, not the last raw position;
     * move distances are measured from it.
     */
    SparseArray<Float> mLastMovePointX;
    SparseArray<Float> mLastMovePointY;
    /**
     * Square of the system touch slop in pixels, compared against squared distance so no square
     * root is needed.
     */
    int mTouchSlopSquare;
    SensorManager mSensorManager;
    Sensor mAccelerometer;
    GestureDetector mGestureDetector;
    
    /**
     * Ordinals are what native code receives, so reordering or inserting constants changes the
     * numbers; for example TouchMove is 2 and SwipeDown is 11.
     */
    enum MCDEventType
    {
    	None,
    	TouchDown,
    	TouchMove,
    	TouchUp,
    	TouchCancel,
    	ButtonDown,
    	ButtonUp,
    	Accelerate,
    	SwipeLeft,
    	SwipeRight,
    	SwipeUp,
    	SwipeDown
    }
    
	public MCDInput(Context view_ctx, View view)
	{
		mLastMovePointX = new SparseArray<Float>();
		mLastMovePointY = new SparseArray<Float>();
        // Registering here means onTouch receives touches on the view as soon as this object is
        // constructed.
        view.setOnTouchListener(this);
        
        // Reduces or eliminates false positives for gestures.
        final ViewConfiguration configuration = ViewConfiguration.get(view_ctx);
        int touchSlop = configuration.getScaledTouchSlop();
        mTouchSlopSquare = touchSlop * touchSlop;
        
	    mSensorManager = (SensorManager)view_ctx.getSystemService(Context.SENSOR_SERVICE);
	    mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mGestureDetector = new GestureDetector(view_ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velo_x, float velo_y)
            {
            	float abs_x = Math.abs(velo_x);
            	float abs_y = Math.abs(velo_y);
            	// The dominant axis picks the swipe, and equal magnitudes fall to the vertical
            	// branch. For example velocities (-900, 300) give SwipeLeft, and (200, 200) give
            	// SwipeDown because positive y points down the screen.
            	if( abs_x > abs_y )
            	{
                	MCDEventType evt_type = velo_x > 0 ? MCDEventType.SwipeRight : MCDEventType.SwipeLeft;
                	// The raw velocities go in the x and y slots; pointer id and the last two
                	// floats are zero.
                	MCDNativeCallbacks.appReceiveInput(evt_type.ordinal(), 0, velo_x, velo_y, 0, 0);
            	}
            	else
            	{
                	MCDEventType evt_type = velo_y > 0 ? MCDEventType.SwipeDown : MCDEventType.SwipeUp;
                	MCDNativeCallbacks.appReceiveInput(evt_type.ordinal(), 0, velo_x, velo_y, 0, 0);
            	}
            	
                return true;
            }
        });
	}
	
    // These methods handle activity lifecycle changes.
    public void onResume()
    {
        // Register listeners for the accelerometer sensor, using a game friendly update frequency.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void onPause()
    {
        // Unregister listeners when app is in background.
        mSensorManager.unregisterListener(this);
    }

	@Override
	public boolean onTouch(View view, MotionEvent evt)
	{
        // The detector sees every event before the handling below, so a swipe also produces the
        // ordinary down, move and up events.
        mGestureDetector.onTouchEvent(evt);
        
	    int action = evt.getActionMasked();
	    // The action index only names the pointer for down and up actions; cancel and move loop
	    // over all pointers instead.
	    int index = evt.getActionIndex();	    
	    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
	    {
	        float x = evt.getX(index);
	        float y = evt.getY(index);
	        int id = evt.getPointerId(index);
	        
	        // Seeding the reference point lets this pointer's first move be measured from where it
	        // went down.
	        mLastMovePointX.put(id, x);
	        mLastMovePointY.put(id, y);
	        MCDNativeCallbacks.appReceiveInput(MCDEventType.TouchDown.ordinal(), id, x, y, 0,0);
	    }
	    else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
	    {
	        float x = evt.getX(index);
	        float y = evt.getY(index);
	        int id = evt.getPointerId(index);
	        mLastMovePointX.remove(id);
	        mLastMovePointY.remove(id);
	        MCDNativeCallbacks.appReceiveInput(MCDEventType.TouchUp.ordinal(), id, x, y, 0,0);
	    }
	    else if (action == MotionEvent.ACTION_CANCEL)
	    {
	        // The gesture was taken away, so every pointer still down is cancelled.
	        for( int i = 0; i < evt.getPointerCount(); i++ )
	        {
	            int id = evt.getPointerId(i);
	            mLastMovePointX.remove(id);
	            mLastMovePointY.remove(id);
	            MCDNativeCallbacks.appReceiveInput(MCDEventType.TouchCancel.ordinal(), id, evt.getX(i), evt.getY(i), 0,0);
	        }
	    }
	    else if (action == MotionEvent.ACTION_MOVE)
	    {
	        int pointerNumber = evt.getPointerCount();
	        for( int i = 0; i < pointerNumber; i++ )
	        {
	            float x = evt.getX(i);
	            float y = evt.getY(i);
	            int id = evt.getPointerId(i);
	            // Deltas are truncated to int before squaring. With a slop of 8 (square 64), a
	            // move of (5.9, 5.9) gives 25 + 25 = 50 and is not reported, while (6, 6) gives
	            // 72, is reported and becomes the new reference point.
	            int dlt_x = (int) (x - mLastMovePointX.get(id));
	            int dlt_y = (int) (y - mLastMovePointY.get(id));
	            int mv_length_sq = dlt_x * dlt_x + dlt_y * dlt_y;
	            if( mv_length_sq > mTouchSlopSquare )
	            {
	                mLastMovePointX.put(id, x);
	                mLastMovePointY.put(id, y);
	                MCDNativeCallbacks.appReceiveInput(MCDEventType.TouchMove.ordinal(), id, x, y, 0,0);
	            }
	        }
	    }	        

	    // Returning true keeps the view delivering the rest of each gesture to this listener.
	    return true;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy){}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Only accelerometer readings are forwarded; any other sensor type is ignored.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			handleAccelerometerEvent(event);
		}
	}
	
	private void handleAccelerometerEvent(SensorEvent event)
	{
		// Pull out the accelerometer axis values and post it to the engine.
	    float x = event.values[0];
	    float y = event.values[1];
	    float z = event.values[2];
	    // event.timestamp is a long nanosecond count and is narrowed to float to fill the fourth
	    // float slot after the three axes.
	    float timestamp = event.timestamp;

	    MCDNativeCallbacks.appReceiveInput(MCDEventType.Accelerate.ordinal(), 0, x, y, z, timestamp);
	}
}
