package com.zalvedor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the billing helper's inventory (the Google Play billing service, not rebuilt
 * here): the owned purchases and the details of the products asked for.
 */
public class Inventory
{
	List<Purchase> mPurchases = new ArrayList<Purchase>();
	Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();

	public List<Purchase> getAllPurchases()
	{
		return new ArrayList<Purchase>(mPurchases);
	}

	public SkuDetails getSkuDetails(String sku)
	{
		return mSkuMap.get(sku);
	}
}
