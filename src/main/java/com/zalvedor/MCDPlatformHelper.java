/*
 * Serves as a static facade for native code, offering device facts, stored preferences, audio and
 * UI commands, all backed by the Context given to init. init creates a Handler and the music and
 * sound helpers, and registers the built-in commands in a table keyed by each command's id.
 * executeCommand parses a JSON string, looks up its "Command" field and either runs the command at
 * once on the caller's thread or posts it to the Handler, returning a new callback id either way.
 * The renderer pushes the screen size in through the resolution setters, and the getters read it
 * back.
 */
package com.zalvedor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zalvedor.command.AttachImageToEmail;
import com.zalvedor.command.CopyToClipboard;
import com.zalvedor.command.CreateWebView;
import com.zalvedor.command.DestroyWebView;
import com.zalvedor.command.HideSpinner;
import com.zalvedor.command.LoadWebViewURL;
import com.zalvedor.command.OpenURL;
import com.zalvedor.command.PauseAllSound;
import com.zalvedor.command.PauseMusic;
import com.zalvedor.command.PauseSound;
import com.zalvedor.command.PlayMusic;
import com.zalvedor.command.PreloadMusic;
import com.zalvedor.command.PreloadSound;
import com.zalvedor.command.ResumeAllSound;
import com.zalvedor.command.ResumeMusic;
import com.zalvedor.command.ResumeSound;
import com.zalvedor.command.RewindMusic;
import com.zalvedor.command.SaveToPhotoAlbum;
import com.zalvedor.command.SetWebViewPos;
import com.zalvedor.command.ShowDialog;
import com.zalvedor.command.ShowIMEKeyboard;
import com.zalvedor.command.ShowSpinner;
import com.zalvedor.command.StopAllSound;
import com.zalvedor.command.StopMusic;
import com.zalvedor.command.StopSound;
import com.zalvedor.command.UnloadSound;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;
import java.util.UUID;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONObject;

/**
 * Static bridge for native code. init must run first with an Activity, since isTablet casts the
 * stored context to Activity.
 */
public class MCDPlatformHelper
{
	private static Context m_Context = null;
	
	public static MCDMusic m_MCDMusic = null;
	public static MCDSound m_MCDSound = null;
	
	// Hooks to command executor.
	private static Handler m_Handler = null;

	/**
	 * A command supplies its lookup id, runs with the parsed JSON and the callback id assigned by
	 * executeCommand, and says whether it must run on the Handler's thread.
	 */
	public interface Command
	{
		String id();
		void execute(JSONObject json, int callback);
		boolean runInUIThread();
	}
	
	/**
	 * Keyed by Command.id(); the first command registered under an id keeps it, see addCommand.
	 */
	private static Hashtable<String, Command> m_Commands = null;
	/**
	 * Starts at 0 and is pre-incremented, so the first dispatched command gets 1 and 0 is left to
	 * mean not dispatched.
	 */
	private static int m_CallbackId = 0;
	
	/**
	 * With '/' as separator this is "/Android/obb/", and getExternalStorageDir appends the package
	 * name to it.
	 */
	public static final String EXP_PATH = File.separator + "Android" + File.separator + "obb" + File.separator;
	
	private static int mScreenWidth = 0;
	private static int mScreenHeight = 0;
	
	public static void init(Context ctx)
	{
		m_Context = ctx;		
		// A Handler built without a Looper binds to the calling thread's looper, so commands that
		// request the UI thread run on whichever thread called init.
		m_Handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				JSONObject json;
				try
				{
					json = (JSONObject)msg.obj;
					String cmdId = json.getString("Command");
					// The command is looked up again by name; any failure, whether a JSON error or
					// an exception inside execute, is only logged on this thread.
					m_Commands.get(cmdId).execute(json, msg.arg1);
				}
				catch(Exception e)
				{
					MCDLog.error(e.getMessage());
				}
			}
		};
		m_MCDMusic = new MCDMusic(ctx);
		m_MCDSound = new MCDSound(ctx);
		
		// The table exists only after init, and addCommand reads it, so custom commands can only
		// be added once init has run.
		m_Commands = new Hashtable<String, Command>();		
		// add built in commands.
		addCommand(new ShowIMEKeyboard());
		addCommand(new ShowDialog());
		addCommand(new OpenURL());
		addCommand(new PreloadSound());
		addCommand(new UnloadSound());
		addCommand(new StopSound());
		addCommand(new PauseSound());
		addCommand(new ResumeSound());
		addCommand(new PauseAllSound());
		addCommand(new ResumeAllSound());
		addCommand(new StopAllSound());
		addCommand(new PreloadMusic());
		addCommand(new PlayMusic());
		addCommand(new StopMusic());
		addCommand(new PauseMusic());
		addCommand(new ResumeMusic());
		addCommand(new RewindMusic());
		addCommand(new CreateWebView());
		addCommand(new LoadWebViewURL());
		addCommand(new SetWebViewPos());
		addCommand(new DestroyWebView());
		addCommand(new SaveToPhotoAlbum());
		addCommand(new AttachImageToEmail());
		addCommand(new CopyToClipboard());
		addCommand(new ShowSpinner());
		addCommand(new HideSpinner());
	}

	public static Context context(){ return m_Context; }
	/**
	 * Save data lives in the app's private data directory taken from ApplicationInfo.
	 */
	public static String getSaveDir() { return m_Context.getApplicationInfo().dataDir; }
	
	public static String getExternalStorageDir()
	{
		File sdDir = Environment.getExternalStorageDirectory();//get sdcard root path
        return sdDir.toString() + EXP_PATH + m_Context.getPackageName();
	}
	public static String genUUID(){ return UUID.randomUUID().toString(); }
    public static String getLanguageCode() { return Locale.getDefault().getLanguage(); }
	
	public static String getDeviceID()
	{
        if( !OpenUDID_manager.isInitialized() )
            OpenUDID_manager.sync(m_Context);
		return OpenUDID_manager.getOpenUDID();
	}
	
	public static boolean hasInternet()
	{
		try
	    {
	       ConnectivityManager connMgr = (ConnectivityManager) m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
	       // True if either Wi-Fi or mobile data reports connected; any exception, such as a
	       // missing permission, yields false.
	       return (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() 
	                || connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected());
	    }
	    catch (Exception e) 
	    {
	    	MCDLog.write("PlatformHelper.hasInternet() failed! Have you forgotten to add 'android.permission.ACCESS_WIFI_STATE' & 'android.permission.ACCESS_NETWORK_STATE'?");
			return false;
		}        
	}
	
	public static void vibrateDevice(int timeMs)
	{
		try
	    {
			Vibrator vibrator = (Vibrator)m_Context.getSystemService(Context.VIBRATOR_SERVICE);
        	vibrator.vibrate(timeMs);
	    }
		catch (Exception e) 
	    {
	    	MCDLog.write("PlatformHelper.vibrateDevice() failed! Have you forgotten to add 'android.permission.VIBRATE'?");
	    }
	}

	public static boolean isBackgroundMusicPlaying()
	{
		return m_MCDMusic.isBackgroundMusicPlaying();
	}

	public static float getBackgroundMusicVolume()
	{
		return m_MCDMusic.getBackgroundVolume();
	}
	
	public static float getEffectVolume()
	{
		return m_MCDSound.getEffectsVolume();
	}
	
	public static int playEffect(String filename, boolean loop, float pitch, float pan, float gain)
	{
		return m_MCDSound.playEffect(filename, loop, pitch, pan, gain);
	}
	
	public static String getDeviceModel()
	{
		return Build.MODEL;
	}
	
	public static AssetManager getAssetManager()
	{
		return m_Context.getAssets();
 	}
	
	// Method for checking whether a class can be loaded.
	// Argument: str_class_name, ex:android.app.Notification$Style.
	public static boolean checkClassIsExist(String str_class_name)
	{
		boolean b_ret = false;
		try
		{
			// forName throws rather than returning null, so reaching b_ret = true means the class
			// loaded; only ClassNotFoundException is caught here.
			if(null != Class.forName(str_class_name))
			{
				b_ret = true;
			}
		} 
		catch (ClassNotFoundException e)
		{
			b_ret = false;
		}

		return b_ret;
	}
	
	public static boolean isTablet()
	{	
		int size_info = m_Context.getResources().getConfiguration().screenLayout;
		// Masking keeps only the size bits of screenLayout, leaving one of the SCREENLAYOUT_SIZE
		// constants.
		size_info &= Configuration.SCREENLAYOUT_SIZE_MASK;
        // 728 dp converted to pixels for this display; at density 2.0 that is 1456, and the
        // display must be at least that many pixels wide.
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 728f, m_Context.getResources().getDisplayMetrics());
        boolean is_px = false;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)m_Context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels >= px)
        {
        	is_px = true;
        }
        
        // One named device model counts as wide enough whatever its measured width.
        if ("Kindle Fire".equals(Build.MODEL))
        {
        	is_px = true;
        }
        
        // Both tests must hold, a large or xlarge layout and the width check, so a large layout
        // narrower than 728 dp is not a tablet.
        return (size_info == Configuration.SCREENLAYOUT_SIZE_XLARGE || size_info == Configuration.SCREENLAYOUT_SIZE_LARGE) && is_px;
	}
	
	public static String getAppVersion()
	{
		// Returned unchanged when the package lookup fails.
		String version = "0.0";
		try
		{
			version = m_Context.getPackageManager().getPackageInfo(m_Context.getPackageName(), 0).versionName;
		}
		catch(PackageManager.NameNotFoundException e)
		{}
		
		return version;
	}
	
	public static String getLanguage()
	{
	    String lang_code = Locale.getDefault().getLanguage();
	    // Only Chinese with the CN country is mapped, to "cn_zh"; other Chinese locales keep the
	    // bare code, for example a TW country gives "zh".
	    if(lang_code.equals("zh") && Locale.getDefault().getCountry().equalsIgnoreCase("CN"))
        {
        	lang_code = "cn_zh";
        }
	    
        return lang_code;
	}
	
	// Get language format like:"en-US"
	public static String getLanguageStr()
	{
		String lang = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
	    
	    // For example a zh language with country SG gives "zh-Hans-SG", TW gives "zh-Hant-TW", and
	    // en with US gives "en-US"; an empty country leaves a trailing hyphen such as "en-".
	    if(lang.equals("zh") && (country.equals("CN") || country.equals("SG") || country.equals("MY")))
	    {
	    	lang = "zh-Hans";
	    }
	    else if(lang.equals("zh"))
	    {
	    	lang = "zh-Hant";
	    }
	    
        return lang+"-"+country;
	}
	
	public static void setScreenResolutionWidth(int width)
	{
		mScreenWidth = width;
	}
	
	public static void setScreenResolutionHeight(int height)
	{
		mScreenHeight = height;
	}
	
	public static int getScreenResolutionWidth()
	{
		return mScreenWidth;
	}
	
	public static int getScreenResolutionHeight()
	{
		return mScreenHeight;
	}
	
	public static String getStoredPreferences(String strKey)
	{
	 	String data = "";
		try
		{
			String packageName = m_Context.getPackageName();
			// Every preference method opens the same private file named after the package, so get,
			// set and remove share one store.
			SharedPreferences pref = m_Context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
			// A missing key and any exception both give the empty string, so callers cannot tell
			// an empty value from an absent one.
			data = pref.getString(strKey, "");
		}
		catch(Exception e)
		{}
		
		return data;
	}
	
	public static void setStoredPreferences(String strKey, String strData)
	{
		try
		{
			String packageName = m_Context.getPackageName();
			SharedPreferences pref = m_Context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
			// commit writes synchronously on the calling thread, and its boolean result and any
			// exception are discarded.
			pref.edit().putString(strKey, strData).commit();
		}
		catch(Exception e)
		{}
	}
	
	public static void removeStoredPreferences(String strKey)
	{
	  	try
		{
			String packageName = m_Context.getPackageName();
			SharedPreferences pref = m_Context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
			pref.edit().remove(strKey).commit();
		}
	  	catch(Exception e)
		{}
	}
	
	public static boolean addCommand(Command cmd)
	{
		// A duplicate id is rejected rather than replaced, so a later command cannot override a
		// built-in with the same id; null also returns false.
		if( cmd != null && !m_Commands.containsKey(cmd.id()) )
		{
			m_Commands.put(cmd.id(), cmd);
			return true;
		}
		return false;
	}

	public static int executeCommand(String jsonCmd)
	{
		int callback = 0;
		try 
		{
			JSONObject json = new JSONObject(jsonCmd);
			String cmdId = json.getString("Command");
			// An unknown id returns 0 without using up a callback id.
			if(m_Commands.containsKey(cmdId))
			{
				Command cmd = m_Commands.get(cmdId);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = json;
				msg.arg1 = ++m_CallbackId;			
				if(cmd.runInUIThread())
				{
					// Posted commands run later on the Handler's thread, so the id is returned
					// before such a command has run.
					m_Handler.sendMessage(msg);
				}
				else
				{
					// Other commands run synchronously on the caller's thread before the id is
					// returned.
					cmd.execute(json, msg.arg1);
				}
				// For example the third dispatched command returns 3 whichever path ran it; a
				// parse error or a missing "Command" field returns 0.
				callback = msg.arg1;
			}
		}
		catch( Exception e )
		{
			MCDLog.error(e.getMessage());
		}
		
		return callback;
	}
}
