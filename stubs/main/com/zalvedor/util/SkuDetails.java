package com.zalvedor.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing helper's product details (the Google Play billing service, not rebuilt
 * here): read from the product's JSON; toString() gives "SkuDetails:" and that JSON.
 */
public class SkuDetails
{
	private String mJson;
	private String mSku;
	private String mTitle;
	private String mPrice;

	public SkuDetails(String jsonSkuDetails) throws JSONException
	{
		mJson = jsonSkuDetails;
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.optString("productId");
		mTitle = o.optString("title");
		mPrice = o.optString("price");
	}

	public String getSku()
	{
		return mSku;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getPrice()
	{
		return mPrice;
	}

	@Override
	public String toString()
	{
		return "SkuDetails:" + mJson;
	}
}
