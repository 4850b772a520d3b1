/*
 * Handles iab_process_pending_transactions. It queries the shared IabHelper's inventory and
 * replies with every purchase reported, each as an entry holding orderId, SignedData (the
 * purchase's original JSON) and Signature. The helper must already exist, which requires iab_init
 * to have run. A failed query replies with Type 1 and no list, and an exception while the query is
 * starting is only logged.
 */
package com.zalvedor.command;

import com.zalvedor.GooglePlayIABConnect;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.util.IabHelper;
import com.zalvedor.util.IabResult;
import com.zalvedor.util.Inventory;
import com.zalvedor.util.Purchase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePlayIABProcessPendingTransactions implements MCDPlatformHelper.Command
{
	@Override
	public String id()
	{
		return "iab_process_pending_transactions";
	}

	@Override
	public boolean runInUIThread()
	{
		return true;
	}

	@Override
	public void execute(JSONObject cmdParams, final int cachedCallbackId)
	{
		try
		{
			IabHelper helper = GooglePlayIABConnect.getInstance().getHelper();
			
			// The reply is sent from the listener once the query completes, not from here.
			helper.queryInventoryAsync(false, null, new InventoryListener(cachedCallbackId));
		}
		catch(Exception e)
		{
			MCDLog.error(e.getMessage());
		}
	}

	/**
	 * Keeps the callback id for the reply, because the query finishes after execute has returned.
	 */
	private class InventoryListener implements IabHelper.QueryInventoryFinishedListener
	{
		private int mCallbackId;
		
		public InventoryListener(int cachedCallbackId)
		{
			mCallbackId = cachedCallbackId;
		}
		
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			if(result.isFailure() == true)
			{
				try
				{
					JSONObject responseJSON = new JSONObject();
					responseJSON.put("Response", id() + "_response");
					responseJSON.put("Type", 1);
					
					MCDNativeCallbacks.appHandleSystemEvent(mCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
				}
				catch(Exception e)
				{
					MCDLog.error(e.getMessage());
				}
			}
			else
			{
				try
				{
					JSONObject responseJSON = new JSONObject();
					responseJSON.put("Response", id() + "_response");
					responseJSON.put("Type", 0);
					
					List<Purchase> purchases = inventory.getAllPurchases();
					JSONArray purchasesJSON = new JSONArray();
					
					// Each purchase adds one entry, with its own SignedData and Signature, to
					// PurchaseList, and an empty inventory gives an empty array.
					for(int i = 0; i < purchases.size(); i++)
					{
						JSONObject purchaseJSON = new JSONObject();

						Purchase p = purchases.get(i);
						
						purchaseJSON.put("orderId", p.getOrderId());
						// SignedData and Signature use the same names as in the iab_purchase
						// success reply.
						purchaseJSON.put("SignedData", p.getOriginalJson());
						purchaseJSON.put("Signature", p.getSignature());
						
						purchasesJSON.put(purchaseJSON);
					}
					
					responseJSON.put("PurchaseList", purchasesJSON);

					MCDNativeCallbacks.appHandleSystemEvent(mCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
				}
				catch(Exception e)
				{
					MCDLog.error(e.getMessage());
				}
			}
		}
	}
}
