/*
 * Handles iab_purchase. It reads the SKU and Type parameters and starts the billing purchase flow
 * on the activity through the shared IabHelper, with request code 10001 and an empty developer
 * payload. PurchaseListener replies when the flow finishes, with Type 1 on failure, or Type 0 plus
 * the purchase's SignedData and Signature on success. The purchase is not consumed here.
 */
package com.zalvedor.command;

import com.zalvedor.GooglePlayIABConnect;
import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.util.IabHelper;
import com.zalvedor.util.IabResult;
import com.zalvedor.util.Purchase;

import org.json.JSONObject;

public class GooglePlayIABPurchase implements MCDPlatformHelper.Command
{
	@Override
	public String id()
	{
		return "iab_purchase";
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
			String productId = "";
			
			if(cmdParams.has("SKU") == true)
			{
				productId = cmdParams.getString("SKU");
			}

			// Type defaults to 0 when absent.
			int type = 0;
			
			if(cmdParams.has("Type") == true)
			{
				type = cmdParams.getInt("Type");
			}

			String payload = "";
			
			MCDActivity activity = GooglePlayIABConnect.getInstance().getActivity();
			
			// The flow's activity result comes back to the activity under request code 10001, and
			// the listener answers the cached callback id.
			GooglePlayIABConnect.getInstance().getHelper().launchPurchaseFlow(activity, productId, 10001, new PurchaseListener(cachedCallbackId, type), payload);
		}
		catch(Exception e)
		{
			MCDLog.error(e.getMessage());
		}
	}

	private class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener
	{
		private static final int CONSUMABLE = 0;
	
		private int mCallbackId;
		/**
		 * Holds the caller's Type value, which the reply does not include.
		 */
		private int mType;

		public PurchaseListener(int cachedCallbackId, int type)
		{
			mCallbackId = cachedCallbackId;
			mType = type;
		}
		
		public void onIabPurchaseFinished(IabResult result, Purchase info)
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
					// In the reply, Type reports the outcome: 0 means success, as in the other
					// commands.
					responseJSON.put("Type", 0);
					responseJSON.put("SignedData", info.getOriginalJson());
					responseJSON.put("Signature", info.getSignature());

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
