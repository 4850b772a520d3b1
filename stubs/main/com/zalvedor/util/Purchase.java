package com.zalvedor.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing helper's purchase (the Google Play billing service, not rebuilt here):
 * the signed purchase JSON, its signature and the order id read from the JSON.
 */
public class Purchase
{
	private String mOriginalJson;
	private String mSignature;
	private String mOrderId;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException
	{
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		mOrderId = new JSONObject(jsonPurchaseInfo).optString("orderId");
	}

	public String getOrderId()
	{
		return mOrderId;
	}

	public String getOriginalJson()
	{
		return mOriginalJson;
	}

	public String getSignature()
	{
		return mSignature;
	}
}
