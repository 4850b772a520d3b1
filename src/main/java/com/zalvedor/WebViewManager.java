/*
 * Manages overlay web views keyed by an integer index. createWebView builds a hidden WebView;
 * loadUrl attaches it to the activity's main layout on first use and loads pages; setPosition
 * moves it; destroy detaches it and removes it from the map. setContext must be called before
 * createWebView, because each view is built from the stored context and activity. A view is shown
 * at its stored rectangle only once its pending-load count falls to zero, and only after that does
 * setPosition move it. Its WebViewClient intercepts every navigation, reloads ordinary URLs itself
 * and turns the fbpage, ingame, safari and appstore schemes into intents, native events or
 * platform commands.
 */
package com.zalvedor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewManager {
	private Context mContext;
	private MCDActivity mActivity;
	private static WebViewManager instance = new WebViewManager();

	/**
	 * Calls with an index not in the map are ignored, and put replaces any earlier entry for the
	 * same index.
	 */
	private Map<Integer, WebViewInfo> mWebViewMap = new HashMap<Integer, WebViewInfo>();

	public void setContext(Context context, MCDActivity activity)
	{
		mContext = context;
		mActivity = activity;
	}

	public static WebViewManager getInstance()
	{
		return instance;
	}

	public void loadUrl(int idx, String url)
	{
		if (mWebViewMap.containsKey(idx))
		{
			mWebViewMap.get(idx).loadUrl(url);
		}
	}

	public void setPosition(int idx, int x, int y)
	{
		if (mWebViewMap.containsKey(idx))
		{
			mWebViewMap.get(idx).setPosition(x, y);
		}
	}

	public void destroy(int idx)
	{
		if (mWebViewMap.containsKey(idx))
		{
			mWebViewMap.get(idx).destroy();
			// Removed right after destroy, so later calls with this index do nothing until
			// createWebView runs again.
			mWebViewMap.remove(idx);
		}
	}

	public void createWebView(
		int idx,
		int left,
		int top,
		int width,
		int height,
		String js
	)
	{
		WebViewInfo webViewInfo =
			new WebViewInfo(mContext, mActivity, left, top, width, height, js);

		mWebViewMap.put(idx, webViewInfo);
	}

	class WebViewInfo {
		private RelativeLayout mLayout = null;
		private WebView mWebView;
		private boolean mShow;
		private boolean mLoadedURL;
		private int mLeft;
		private int mTop;
		private int mWidth;
		private int mHeight;
		private Context mContext;
		private MCDActivity mActivity;

		public WebViewInfo(
			Context context,
			MCDActivity activity,
			int x,
			int y,
			int width,
			int height,
			String js
		)
		{
			mContext = context;
			mActivity = activity;
			mLeft = x;
			mTop = y;
			mWidth = width;
			mHeight = height;
			mShow = false;
			mLoadedURL = false;
			// The view is created here but stays out of any layout until the first loadUrl.
			mWebView = new WebView(mContext);
			// Stays invisible until onPageFinished or setPosition shows it, so a half-loaded page
			// is never on screen.
			mWebView.setVisibility(View.INVISIBLE);
			setupWebView(js);
		}

		private void setupWebView( String js )
		{
			mWebView.setWebViewClient( new NewWebViewClient(js) );
		}

		public void loadUrl(String url)
		{
			// mLoadedURL makes the container setup run once; later calls only load a new page.
			if (!mLoadedURL)
			{
				mLoadedURL = true;

				// Layout that ignores layout passes so the web view keeps its manual position
				mLayout = new RelativeLayout(mContext) {
					@Override
					protected void onLayout(
						boolean changed,
						int l,
						int t,
						int r,
						int b
					)
					{
					}
				};
				
				// The container is sized to match its parent, and the web view's manual
				// coordinates are relative to this container.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				mLayout.setLayoutParams(lp);
				
				mLayout.addView(mWebView);

				mActivity.getMainLayout().addView(mLayout);

				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.loadUrl(url);
			}
			else
			{
				mWebView.loadUrl(url);
			}
		}

		public void setPosition(int x, int y)
		{
			// Ignored until the first page has finished loading, and the new position is not
			// stored, so a call made before then is lost.
			if (mShow)
			{
				mLeft = x;
				mTop = y;
				mWebView.setVisibility(View.VISIBLE);
				// Skips the layout pass when the view already sits at x, y; the size stays the
				// width and height given at creation.
				if (mLeft != mWebView.getLeft() || mTop != mWebView.getTop())
				{
					mWebView.layout(mLeft, mTop, mLeft + mWidth, mTop + mHeight);
					mWebView.invalidate();
				}
			}
		}

		public void destroy()
		{
			mShow = false;

			// mLayout is null when loadUrl was never called, so only a view that was attached is
			// removed and destroyed here.
			if (mLayout != null)
			{
				mLayout.removeView(mWebView);
				mActivity.getMainLayout().removeView(mLayout);
				mWebView.destroy();
			}

			mLayout = null;
			mWebView = null;
		}

		class NewWebViewClient extends WebViewClient {
			private String js;
			/**
			 * Number of page loads still expected; onPageFinished shows the view when this reaches
			 * zero.
			 */
			private int running = 0;

			NewWebViewClient(String js) {
				this.js = js;
			}

			@Override
			public boolean shouldOverrideUrlLoading(
				WebView view,
				String urlNewString
			)
			{
				String[] urlList = urlNewString.split("://");

				// Length 0 happens only for a URL made solely of repeated :// separators; a URL
				// with no :// at all gives length 1 and is dropped by the empty branch below.
				if (urlList.length == 0)
				{
					running++;
					view.loadUrl(urlNewString);
				}
				else if (urlList.length == 1)
				{
				}
				else if (urlList[0].equals("fbpage"))
				{
					String[] params = urlList[1].split("/");

					if (params.length != 0)
					{
						String pageId = params[params.length - 1];
						String facebookUrl = "fb://profile/" + pageId;

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(facebookUrl));

						PackageManager manager = MCDPlatformHelper.context().getPackageManager();
						List<ResolveInfo> list = manager
							.queryIntentActivities(
								intent,
								PackageManager.MATCH_DEFAULT_ONLY
							);

						// Fall back to the web page when the Facebook app is missing
						if (list.size() == 0)
						{
							intent.setData(
								Uri.parse(
									"https://www.facebook.com/" + pageId
								)
							);
						}

						MCDPlatformHelper.context().startActivity(intent);
					}
				}
				else if (urlList[0].equals("ingame"))
				{
					String[] params = urlList[1].split("/");

					if (params.length != 0)
					{
						String inGameId = params[params.length - 1];
						MCDNativeCallbacks.appHandleSystemEvent(
							0,
							"webview_ingame",
							inGameId,
							""
						);
					}
				}
				else if (urlList[0].equals("safari"))
				{
					// The part after :// becomes an http URL opened through the mcd_open_url
					// platform command, outside this web view.
					String newUrl = "http://" + urlList[1];

					try
					{
						JSONObject commandJSON = new JSONObject();
						commandJSON.put("Command", "mcd_open_url");
						commandJSON.put("Url", newUrl);

						MCDPlatformHelper.executeCommand(
							commandJSON.toString()
							);
					}
					catch(JSONException e)
					{
						Log.v("WebViewManager JSON Error", e.getMessage());
					}
				}
				else if (urlList[0].equals("appstore"))
				{
					String[] params = urlList[1].split("/");

					if (params.length != 0)
					{
						String productId = params[params.length - 1];
						String marketUrl = "market://details?id=" + productId;

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(marketUrl));

						PackageManager manager = MCDPlatformHelper.context().getPackageManager();
						List<ResolveInfo> list = manager.queryIntentActivities(
							intent,
							PackageManager.MATCH_DEFAULT_ONLY
							);

						// Fall back to the web store when no market app is installed
						if (list.size() == 0)
						{
							intent.setData(
								Uri.parse(
									"http://play.google.com/store/apps/details?id="
									+ productId
								)
							);
						}

						MCDPlatformHelper.context().startActivity(intent);
					}
				}
				else
				{
					// Ordinary URLs, including http and https, are reloaded in the same view and
					// counted as a pending load.
					running++;
					view.loadUrl(urlNewString);
				}

				// Always true, so the WebView never follows a link on its own; every load it makes
				// goes through the branches above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// Covers loads that bypass shouldOverrideUrlLoading, such as the first loadUrl,
				// without adding to loads already counted.
				running = Math.max(running, 1);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				running--;

				// On reaching zero the view is shown, placed at its stored rectangle, and mShow is
				// set so setPosition starts working.
				if (running == 0)
				{
					mShow = true;
					view.setVisibility(View.VISIBLE);
					view.layout(mLeft, mTop, mLeft + mWidth, mTop + mHeight);

					if (js != null)
					{
						// js is passed to loadUrl each time the count reaches zero, so it runs
						// after every settled load, not just the first.
						view.loadUrl(js);
					}
				}
			}
		}
	}
}
