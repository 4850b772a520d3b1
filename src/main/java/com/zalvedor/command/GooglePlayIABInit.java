/*
 * Handles iab_init. It recovers the billing public key from two string resources, creates the
 * IabHelper, stores it in GooglePlayIABConnect for the other billing commands and starts its
 * setup. SetupListener replies with iab_init_response, and after a successful setup it queries the
 * inventory. InventoryListener then sends a second reply, iab_pending_products_response, that
 * carries the number of purchases. Both replies use the same cached callback id.
 */
package com.zalvedor.command;

import android.content.pm.ApplicationInfo;

import com.zalvedor.GooglePlayIABConnect;
import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.util.Base64;
import com.zalvedor.util.IabHelper;
import com.zalvedor.util.IabResult;
import com.zalvedor.util.Inventory;

import org.json.JSONObject;

public class GooglePlayIABInit implements MCDPlatformHelper.Command
{
	@Override
	public String id()
	{
		return "iab_init";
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
			MCDActivity activity = GooglePlayIABConnect.getInstance().getActivity();
			
			String packageName = activity.getPackageName();
			
			String keyName = "key";
			// Both resources are looked up by name at run time, so the strings named key and code
			// must exist in the app package.
			int keyId = activity.getResources().getIdentifier(keyName, "string", packageName);
			String base64EncodedPublicKey = activity.getString(keyId);

			String codeName = "code";
			int codeId = activity.getResources().getIdentifier(codeName, "string", packageName);
			String code = activity.getString(codeId);
			
			// The key resource holds Base64 text of the masked bytes, and the code string is
			// reversed before it is used as the mask.
			byte[] keyByte = Base64.decode(base64EncodedPublicKey);

			StringBuilder sb = new StringBuilder(code);
			
			code = sb.reverse().toString();
			
			// The stored key is XOR-masked with the reversed code string
			base64EncodedPublicKey = encryptDecrypt(code, keyByte);
			
			IabHelper helper = new IabHelper(activity, base64EncodedPublicKey);
			
			// The helper is stored before setup starts; the other billing commands obtain it
			// through getHelper, so this command must run first.
			GooglePlayIABConnect.getInstance().setHelper(helper);
			
			ApplicationInfo appinfo = activity.getApplicationInfo();
			// Debug logging is enabled only when the app is built debuggable.
			if((appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0)
			{
				helper.enableDebugLogging(true);
			}
			
			helper.startSetup(new SetupListener(cachedCallbackId));
		}
		catch(Exception e)
		{
			MCDLog.error(e.getMessage());
		}
	}

	/**
	 * XORs each input byte with the key character at position i modulo the key length, cycling
	 * through the key. With a 3-character key, byte 4 uses character 1 and byte 5 uses character
	 * 2.
	 */
	private static String encryptDecrypt(String key, byte[] inputData)
	{
		StringBuilder outputSB = new StringBuilder();
		for (int i = 0; i < inputData.length; i++)
		{
			outputSB.append((char) (inputData[i] ^ key.charAt(i % key.length())));
		}
		return outputSB.toString();
	}

	private class SetupListener implements IabHelper.OnIabSetupFinishedListener
	{
		private int mCallbackId;

		public SetupListener(int cachedCallbackId)
		{
			mCallbackId = cachedCallbackId;
		}
		
		public void onIabSetupFinished(IabResult result)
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
					
					// The init reply goes out before the inventory query starts, so the caller
					// sees setup success first and the pending count later.
					MCDNativeCallbacks.appHandleSystemEvent(mCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
					
					IabHelper helper = GooglePlayIABConnect.getInstance().getHelper();
					// Passing false skips the product-details query, and null adds no extra SKUs.
					helper.queryInventoryAsync(false, null, new GooglePlayIABInit.InventoryListener(mCallbackId));
				}
				catch(Exception e)
				{
					MCDLog.error(e.getMessage());
				}
			}
		}
	}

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
					responseJSON.put("Response", "iab_pending_products_response");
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
					responseJSON.put("Response", "iab_pending_products_response");
					responseJSON.put("Type", 0);
					// count is the size of the inventory's purchase list, and it is 0 when none
					// are owned.
					responseJSON.put("count", inventory.getAllPurchases().size());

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
