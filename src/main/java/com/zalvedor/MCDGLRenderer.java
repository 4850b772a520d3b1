/*
 * Drives the native app's lifecycle from the GL render thread. onPause, onResume and requestQuit
 * only set atomic request flags, and onDrawFrame acts on those flags in the order quit, then
 * pause, then resume. The first resume calls appInit with the size saved by onSurfaceChanged, and
 * later resumes call appOnResume. Each frame then either clears to black while paused or calls
 * appUpdate, so the native lifecycle and update calls made here all happen inside onDrawFrame.
 */
package com.zalvedor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.opengl.GLSurfaceView;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MCDGLRenderer implements GLSurfaceView.Renderer 
{
	private int m_ScreenWidth = 0;
	private int m_ScreenHeight = 0;
	private Context m_Context = null;

	/**
	 * Atomic so the request setters and onDrawFrame can run on different threads; m_Inited,
	 * m_Paused and m_Quitted record state, while the m_Need flags are one-shot requests cleared
	 * once handled.
	 */
	private AtomicBoolean m_Inited;
	private AtomicBoolean m_Paused;
	private AtomicBoolean m_Quitted;	
	private AtomicBoolean m_NeedQuit;
	private AtomicBoolean m_NeedResume;
	private AtomicBoolean m_NeedPause;
	
	public MCDGLRenderer(Context ctx) 
	{
	     m_Context = ctx;  
	     //Interlock.
	     m_Inited      = new AtomicBoolean(false);
	     m_Paused      = new AtomicBoolean(false);
	     m_Quitted     = new AtomicBoolean(false);
	     m_NeedQuit    = new AtomicBoolean(false);
	     m_NeedResume  = new AtomicBoolean(false);
	     m_NeedPause   = new AtomicBoolean(false);
	}

	public boolean isInited()
	{
		return m_Inited.get(); 
	}
	
	public boolean isQuitted()
	{
		return m_Quitted.get();
	}
	
	public boolean isPaused()
	{
		return m_Paused.get();
	}
	
	public void requestQuit()
	{
		m_NeedQuit.set(true);
	}
	
	public void onResume()
	{
		m_NeedResume.set(true);
	}
	
	public void onPause()
	{
		m_NeedPause.set(true);
	}

	public void onRestart() 
	{
	}

	public void onStop() 
	{
	}
	
	/** DRAW FRAME */
	public void onDrawFrame(GL10 gl) 
	{	
		// Quit is checked first. A pause or resume still pending in the same frame is skipped, and
		// once quit no later frame reaches native code.
		if(m_NeedQuit.get())
		{	
		     MCDNativeCallbacks.appFinal();
		     m_NeedQuit.set(false);
		     
		     m_Quitted.set(true);
		}
		else if(!m_Quitted.get())
		{
			// Pause is handled before resume, so if both are pending in one frame the resume wins
			// and the frame ends unpaused.
			if(m_NeedPause.get())
			{
			     MCDNativeCallbacks.appOnPause();
				 m_NeedPause.set(false);
				 m_Paused.set(true);
			}
			if(m_NeedResume.get())
			{
				// The first resume doubles as initialization; appInit receives the surface size,
				// so it passes 0 by 0 unless onSurfaceChanged has already run.
				if(!m_Inited.get())
				{
					 ApplicationInfo appinfo = m_Context.getApplicationInfo();
					 // Debuggable builds sleep 3 seconds on the render thread before init so a
					 // native debugger can attach; an interrupt just ends the wait early.
					 if((appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0)
					 { 
						 MCDLog.write("Wait for GDB...");
						 try
				         {
					         Thread.sleep(3000);
					     }
				         catch (InterruptedException e)
					     {// do nothing
					     }
					 }

			         MCDNativeCallbacks.appInit(m_ScreenWidth, m_ScreenHeight, appinfo);
				     m_Inited.set(true); 
				}
				else
				{
			         MCDNativeCallbacks.appOnResume();
				}
				// Both flags reset after either path, so later frames neither repeat init or
				// resume nor stay paused.
				m_NeedResume.set(false);
				m_Paused.set(false);
			}
			
			if(isPaused())
			{
			     gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				 gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			}
			else
			{
			     MCDNativeCallbacks.appUpdate();
			}
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		MCDLog.write(String.format("GL onSurfaceChanged %d %d\n", width, height));
		
	    // save new surface dimensions
		m_ScreenWidth = width;
		m_ScreenHeight = height;
		// Also published to the static helper so other code can read the size without a renderer
		// reference.
		MCDPlatformHelper.setScreenResolutionWidth(m_ScreenWidth);
	    MCDPlatformHelper.setScreenResolutionHeight(m_ScreenHeight);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		MCDLog.write(String.format("GL onSurfaceCreated %s\n", config.toString()));		
	}
}
