/*
 * Runs the app as one full-screen activity whose content is a RelativeLayout holding an
 * MCDGLSurfaceView, with MCDInput attached to that view. onCreate registers the activity with
 * MCDPlatformHelper, then init builds the layout, the surface view and the input in that order.
 * The lifecycle callbacks forward resume, pause, restart and stop to the view and the input, and
 * onDestroy ends the whole process. When default key handling is on, back asks before quitting and
 * the volume keys drive the music stream.
 */
package com.zalvedor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class MCDActivity extends Activity
{
    /**
     * These stay null until init runs from onCreate; the lifecycle and focus methods below assume
     * init has already set them.
     */
    protected RelativeLayout    m_MainLayout          = null;
    protected MCDGLSurfaceView  m_GLSurfaceView       = null;
    protected MCDInput          m_Input               = null;
    /**
     * When false, onKeyDown passes every key straight to the framework.
     */
    protected boolean           m_UseDefaultKeyHandling = true;

    public static void terminateCurrentProcess()
    {
        System.out.println("MCDActivity.terminateProcess();");
        // The pause runs before the kill; an interrupt only cuts it short, and the process is
        // still killed.
        try { Thread.sleep(200); }
        catch (InterruptedException e) { }
        android.os.Process.killProcess(android.os.Process.myPid());   // Kill current process.
    }
    
    
    /**
     * Does no work, since doInBackground returns null at once, so executing it matters only for
     * the side effect the comment in onCreate relies on.
     */
    private class FixAsyncTaskNoClassDefFound extends AsyncTask<Void, Void, Void> 
    {

		@Override
		protected Void doInBackground(Void... params) {
			
			return null;
		}
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Load AsyncTask on the main thread to avoid NoClassDefFoundError later.
        FixAsyncTaskNoClassDefFound fixAsyncTask = new FixAsyncTaskNoClassDefFound();
        fixAsyncTask.execute();
        
        // Runs before super.onCreate and before init, so the platform helper has the activity
        // before any of the objects built in init exist.
        MCDPlatformHelper.init(this); 
        
        super.onCreate(savedInstanceState);
     
        init();
    }


    @Override
    protected void onDestroy()
    {
        MCDLog.write("MCDActivity.onDestroy()");
    	super.onDestroy();
        // Called after super.onDestroy, so every destroy of this activity, including one reached
        // through the back dialog's finish, ends the process.
        MCDActivity.terminateCurrentProcess();        
    }


    @Override
    public void onStart()
    {
        MCDLog.write("MCDActivity.onStart()");
        super.onStart();
    }
    

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are applied again each time the window regains focus; below KitKat,
        // init uses the older fullscreen window flags instead.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            m_MainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                               View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                               View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                               View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                               View.SYSTEM_UI_FLAG_FULLSCREEN |
                                               View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }    
	
	
    @Override
	public void onSaveInstanceState(Bundle savedInstanceState)
    {
		super.onSaveInstanceState(savedInstanceState);
		MCDLog.write("MCDActivity.onSaveInstanceState()");
		// The native save hook runs after the framework has already written view state into the
		// bundle.
		MCDNativeCallbacks.appSaveInstanceData();
	}
	
	
    @Override
    public void onRestart()
    {
        MCDLog.write("MCDActivity.onRestart()");
        super.onRestart();
        // The surface view restarts after super.onRestart, while onStop below stops it before
        // super.onStop.
        m_GLSurfaceView.onRestart();
    }
    

    @Override
    public void onStop()
    {
        MCDLog.write("MCDActivity.onStop()");
        m_GLSurfaceView.onStop();
    	super.onStop();
    }


    @Override
    public void onResume()
    {
        MCDLog.write("MCDActivity.onResume()");
    	super.onResume();
        // Input and view resume only after super.onResume, and onPause pauses them before
        // super.onPause, so they are active only between those two framework calls.
        m_Input.onResume();
        m_GLSurfaceView.onResume();
    }
    

    @Override
    public void onPause()
    {
        MCDLog.write("MCDActivity.onPause()");
        m_Input.onPause();
        m_GLSurfaceView.onPause();
        super.onPause();
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if (m_UseDefaultKeyHandling)
	    {
	        switch(keyCode)
	        {
	            case KeyEvent.KEYCODE_BACK:
	            {
    	          // Back shows a confirmation that cannot be dismissed by touching outside or
    	          // pressing back. "Yes" finishes the activity, which leads to onDestroy and kills
    	          // the process. The key is consumed, so the framework does not finish it on key up.
    	          AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	          builder.setMessage(R.string.mcd_kill_app_msg)
    	               .setCancelable(false)
    	               .setPositiveButton(R.string.mcd_button_yes, new DialogInterface.OnClickListener()
    	               {
    	                   public void onClick(DialogInterface dialog, int id)
    	                   {
    	                       finish();
    	                   }
    	               })
    	              .setNegativeButton(R.string.mcd_button_no, new DialogInterface.OnClickListener()
    	              {
    	                  public void onClick(DialogInterface dialog, int id)
    	                  {
    	                      // Cancel only closes the dialog; the activity keeps running.
    	                      dialog.cancel();
    	                  }
    	              });
    	          AlertDialog alert = builder.create();
    	          alert.show();
    	          return true;
	            }

	            case KeyEvent.KEYCODE_VOLUME_UP:
                {
	                // Volume keys adjust the music stream and show the system volume UI. The key is
	                // consumed, so the framework does not adjust the volume a second time.
	                AudioManager audioMgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
    	            audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                                AudioManager.ADJUST_RAISE, 
                                                AudioManager.FLAG_SHOW_UI);
                    return true;
	            }

	            case KeyEvent.KEYCODE_VOLUME_DOWN:
	            {
	                AudioManager audioMgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
    	            audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                                AudioManager.ADJUST_LOWER, 
                                                AudioManager.FLAG_SHOW_UI);
    	            return true;
	            }
	        }
	    }

	    // Reached for any other key, or for every key when default handling is off.
	    return super.onKeyDown(keyCode, event);
	}
    
    
    public RelativeLayout getMainLayout()
    {
        // Returns null until init has run.
        return m_MainLayout;
    }


    protected void init()
    {
        // These helpers get the activity as their context before any view is created.
        APKFileHelper.getInstance().setContext(this);

        WebViewManager.getInstance().setContext(this, this);
        
        m_MainLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        m_MainLayout.setLayoutParams(layoutParams);     
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            m_MainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                               View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | 
                                               View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
                                               View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                               View.SYSTEM_UI_FLAG_FULLSCREEN |
                                               View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        else
        {
            // requestWindowFeature has to come before setContentView, which is why this branch
            // runs ahead of it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        m_GLSurfaceView = new MCDGLSurfaceView(this);
        
        m_MainLayout.addView(m_GLSurfaceView);
        
        setContentView(m_MainLayout);
        
        // Created last because it needs the surface view built above.
        m_Input = new MCDInput(this, m_GLSurfaceView);
    }
}
