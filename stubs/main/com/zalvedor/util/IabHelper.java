package com.zalvedor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Stand-in for the in-app billing helper (the Google Play billing service, not rebuilt here).
 * It answers unpaid: setup succeeds, the store has no products, nothing is owned, a purchase fails
 * as not paid and a consume of an item not owned fails. Products and owned purchases come only
 * from a test's own addProduct / addPurchase calls. Listeners are answered at once.
 */
public class IabHelper
{
	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private static final int RESULT_OK = 0;
	private static final int RESULT_ERROR = 6;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private boolean mDebugLog = false;
	private List<SkuDetails> mProducts = new ArrayList<SkuDetails>();
	private List<Purchase> mOwned = new ArrayList<Purchase>();

	public IabHelper(Context context, String base64PublicKey)
	{
	}

	/** For tests only: the store offers a product described by its JSON. */
	public void addProduct(String skuJson) throws JSONException
	{
		mProducts.add(new SkuDetails(skuJson));
	}

	/** For tests only: the user owns a purchase given by its signed JSON and signature. */
	public void addPurchase(String purchaseJson, String signature) throws JSONException
	{
		mOwned.add(new Purchase("inapp", purchaseJson, signature));
	}

	public void enableDebugLogging(boolean enable)
	{
		mDebugLog = enable;
	}

	private void logDebug(String msg)
	{
		if(mDebugLog)
		{
			Log.d("IabHelper", msg);
		}
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		logDebug("Setup finished.");
		listener.onIabSetupFinished(new IabResult(RESULT_OK));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener)
	{
		Inventory inventory = new Inventory();
		inventory.mPurchases.addAll(mOwned);
		if(querySkuDetails && moreSkus != null)
		{
			for(SkuDetails d : mProducts)
			{
				if(moreSkus.contains(d.getSku()))
				{
					inventory.mSkuMap.put(d.getSku(), d);
				}
			}
		}
		logDebug("Inventory: " + inventory.mPurchases.size() + " owned, " + inventory.mSkuMap.size() + " products.");
		listener.onQueryInventoryFinished(new IabResult(RESULT_OK), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		// No store screen is started: nothing is paid.
		logDebug("Purchase of " + sku + " not paid.");
		listener.onIabPurchaseFinished(new IabResult(RESULT_ERROR), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		for(Purchase p : mOwned)
		{
			if(p.getOriginalJson().equals(purchase.getOriginalJson()))
			{
				mOwned.remove(p);
				logDebug("Consumed " + purchase.getOriginalJson());
				listener.onConsumeFinished(purchase, new IabResult(RESULT_OK));
				return;
			}
		}
		listener.onConsumeFinished(purchase, new IabResult(RESULT_ITEM_NOT_OWNED));
	}

	/** No store screen is ever started, so no activity result is this helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
