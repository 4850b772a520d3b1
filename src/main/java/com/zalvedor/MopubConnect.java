/*
 * Holds the process-wide ad state for the MoPub SDK. init stores the activity, reports an app
 * open, registers seven command objects with MCDPlatformHelper, and passes the activity by
 * reflection to an optional adapter class. Commands and other callers reach the shared banner,
 * interstitial and video views through getInstance and the setters and getters here. onResume and
 * onDestroy restart banner autorefresh and destroy whichever views were set. As the interstitial
 * listener, it turns events from the view stored as the video ad into JSON responses sent through
 * MCDNativeCallbacks.appHandleSystemEvent with id -1 and the event name jni_cmd_response.
 */
package com.zalvedor;

import android.app.Activity;

import com.zalvedor.command.MopubDisable;
import com.zalvedor.command.MopubInit;
import com.zalvedor.command.MopubLoadVideoAd;
import com.zalvedor.command.MopubSetAlignment;
import com.zalvedor.command.MopubSetVisibility;
import com.zalvedor.command.MopubShowInterstitial;
import com.zalvedor.command.MopubShowVideoAd;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class MopubConnect implements
		MoPubInterstitial.InterstitialAdListener
{
	/**
	 * Created eagerly; every caller of getInstance shares this one object and its fields.
	 */
	private static MopubConnect instance = new MopubConnect();

	/**
	 * Null until init runs, and onInterstitialDismissed dereferences it, so init must come before
	 * any interstitial can be dismissed.
	 */
	private MCDActivity activity = null;

	public void init(MCDActivity activity)
	{
		this.activity = activity;

		new MoPubConversionTracker().reportAppOpen(activity);

		MCDPlatformHelper.addCommand(new MopubInit());
		MCDPlatformHelper.addCommand(new MopubSetVisibility());
		MCDPlatformHelper.addCommand(new MopubSetAlignment());
		MCDPlatformHelper.addCommand(new MopubShowInterstitial());
		MCDPlatformHelper.addCommand(new MopubLoadVideoAd());
		MCDPlatformHelper.addCommand(new MopubShowVideoAd());
		MCDPlatformHelper.addCommand(new MopubDisable());

		// Hand the activity to the Unity Ads adapter if it is bundled
		try
		{
			// Class.forName throws when the adapter class is not on the classpath; the empty catch
			// turns that, and a missing changeActivity method, into a silent no-op.
			Class<?> unityAdsClass = Class.forName("com.mopub.mobileads.UnityAdsInterstitial");
			if(unityAdsClass!=null)
			{
	    		Method lMethod = unityAdsClass.getDeclaredMethod("changeActivity", Activity.class);

	    		lMethod.invoke(unityAdsClass, activity);
			}
		}
		catch(Exception e)
		{

		}
	}

	public MCDActivity getActivity()
	{
		return activity;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Banner
	////////////////////////////////////////////////////////////////////////////////////////////////

	private MoPubView mBannerView = null;

	public void setBannerView(MoPubView bannerView)
	{
		mBannerView = bannerView;
	}

	public MoPubView getBannerView()
	{
		return mBannerView;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Interstitial
	////////////////////////////////////////////////////////////////////////////////////////////////

	private MoPubInterstitial mInterstitialView = null;

	public void setInterstitialView(MoPubInterstitial interstitialView)
	{
		mInterstitialView = interstitialView;
	}

	public MoPubInterstitial getInterstitialView()
	{
		return mInterstitialView;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Video Ad
	////////////////////////////////////////////////////////////////////////////////////////////////

	private MoPubInterstitial mVideoAdView = null;

	public void setVideoAdView(MoPubInterstitial videoAdView)
	{
		mVideoAdView = videoAdView;
	}

	public MoPubInterstitial getVideoAdView()
	{
		return mVideoAdView;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Lifecycle Methods
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void onResume()
	{
		if (mBannerView != null)
		{
			mBannerView.setAutorefreshEnabled(true);
		}

		try
		{
			// Repeats the hand-off from init so the adapter holds the current activity after each
			// resume.
			Class<?> unityAdsClass = Class.forName("com.mopub.mobileads.UnityAdsInterstitial");
			if(unityAdsClass!=null)
			{
	    		Method lMethod = unityAdsClass.getDeclaredMethod("changeActivity", Activity.class);

	    		lMethod.invoke(unityAdsClass, activity);
			}
		}
		catch(Exception e)
		{

		}
	}

	public void onDestroy()
	{
		// Each view is destroyed, but its field keeps the reference, so a getter still returns the
		// destroyed object afterwards.
		if (mBannerView != null)
		{
			mBannerView.destroy();
		}

		if (mInterstitialView != null)
		{
			mInterstitialView.destroy();
		}

		if (mVideoAdView != null)
		{
			mVideoAdView.destroy();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	public static MopubConnect getInstance()
	{
		return instance;
	}

	/**
	 * Defaults to true; nothing in this class reads it, so any effect lies with callers of
	 * getEnabled.
	 */
	private boolean mEnabled = true;

	public void setEnabled(boolean enabled)
	{
		mEnabled = enabled;
	}

	public boolean getEnabled()
	{
		return mEnabled;
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial)
	{
		// Events are matched by identity against the stored video view, so loads of the regular
		// interstitial send no response.
		if(interstitial==mVideoAdView)
		{
			try
			{
				JSONObject responseJSON = new JSONObject();
				responseJSON.put("Response", "mopub_videoad_ready_response");
				// Type 0 marks a successful load; onInterstitialFailed sends the same Response
				// name with Type 1, so the receiver tells the two apart by Type alone.
				responseJSON.put("Type", 0);
				MCDNativeCallbacks.appHandleSystemEvent(-1,
						"jni_cmd_response",
						responseJSON.toString(0), "");
			}
			catch(Exception e)
			{
				// Errors are logged and not rethrown, so the SDK callback always returns normally.
				MCDLog.error(e.getMessage());
			}
		}
	}

	@Override
	public void onInterstitialFailed(	MoPubInterstitial interstitial,
										MoPubErrorCode errorCode)
	{
		if(interstitial==mVideoAdView)
		{
			try
			{
				JSONObject responseJSON = new JSONObject();
				responseJSON.put("Response", "mopub_videoad_ready_response");
				responseJSON.put("Type", 1);
				MCDNativeCallbacks.appHandleSystemEvent(-1,
						"jni_cmd_response",
						responseJSON.toString(0), "");
			}
			catch(Exception e)
			{
				MCDLog.error(e.getMessage());
			}
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial)
	{
		if(interstitial==mVideoAdView)
		{
			try
			{
				JSONObject responseJSON = new JSONObject();
				responseJSON.put("Response", "mopub_videoad_appear_response");
				responseJSON.put("Type", 0);
				MCDNativeCallbacks.appHandleSystemEvent(-1,
						"jni_cmd_response",
						responseJSON.toString(0), "");
			}
			catch(Exception e)
			{
				MCDLog.error(e.getMessage());
			}
		}
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial)
	{
		// do nothing
	}

	@Override
	public void onInterstitialDismissed(final MoPubInterstitial interstitial)
	{
		// Only the video view sends a response, but the reload below runs for every dismissed
		// interstitial.
		if(interstitial==mVideoAdView)
		{
			try
			{
				JSONObject responseJSON = new JSONObject();
				responseJSON.put("Response", "mopub_videoad_dismissed_response");
				responseJSON.put("Type", 0);
				MCDNativeCallbacks.appHandleSystemEvent(-1,
						"jni_cmd_response",
						responseJSON.toString(0), "");
			}
			catch(Exception e)
			{
				MCDLog.error(e.getMessage());
			}
		}

		// Preload the next Interstitial on the UI thread
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// load is called on the dismissed object itself, so it refills whichever view
				// raised the event.
				interstitial.load();
			}
		});
	}
}
