/*
 * Handles iab_consume. It rebuilds an in-app Purchase from the signedData and signature strings
 * passed in and asks the shared IabHelper to consume it asynchronously. ConsumeListener carries
 * the callback id and the original strings, so a successful consume can echo SignedData, Signature
 * and VerificationId back to the caller. A failed consume replies with Type 1 and without those
 * fields.
 */
package com.zalvedor.command;

import com.zalvedor.GooglePlayIABConnect;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.util.IabHelper;
import com.zalvedor.util.IabResult;
import com.zalvedor.util.Purchase;

import org.json.JSONObject;

public class GooglePlayIABConsume implements MCDPlatformHelper.Command
{
	@Override
	public String id()
	{
		return "iab_consume";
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
			// Each absent parameter stays an empty string, so the command does not fail on a
			// missing key.
			String strSignedData = "";

			if(cmdParams.has("signedData") == true)
			{
				strSignedData = cmdParams.getString("signedData");
			}

			String strSignature = "";

			if(cmdParams.has("signature") == true)
			{
				strSignature = cmdParams.getString("signature");
			}

			String strVerificationId = "";
			
			if(cmdParams.has("verificationId") == true)
			{
				strVerificationId = cmdParams.getString("verificationId");
			}
			
			GooglePlayIABConnect.getInstance().getActivity();
			
			// The purchase is built only from the caller's strings, so the consume acts on
			// whatever purchase data the caller supplied.
			Purchase p = new Purchase("inapp", strSignedData, strSignature);
			
			GooglePlayIABConnect.getInstance().getHelper().consumeAsync(p, new ConsumeListener(cachedCallbackId, strSignedData, strSignature, strVerificationId));
		}
		catch(Exception e)
		{
			MCDLog.error(e.getMessage());
		}
	}

	/**
	 * Holds the request's values until the asynchronous consume finishes, because execute has
	 * already returned by then.
	 */
	private class ConsumeListener implements IabHelper.OnConsumeFinishedListener
	{
		private int mCallbackId;
		private String mSignedData;
		private String mSignature;
		private String mVerificationId;

		public ConsumeListener(int cachedCallbackId, String signedData, String signature, String verificationId)
		{
			mCallbackId = cachedCallbackId;
			mSignedData = signedData;
			mSignature = signature;
			mVerificationId = verificationId;
		}
		
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			if(result.isSuccess() == true)
			{
				try
				{
					JSONObject responseJSON = new JSONObject();
					// id() resolves to the enclosing command's id, which gives
					// iab_consume_response.
					responseJSON.put("Response", id() + "_response");
					responseJSON.put("Type", 0);
					responseJSON.put("SignedData", mSignedData);
					responseJSON.put("Signature", mSignature);
					responseJSON.put("VerificationId", mVerificationId);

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
					responseJSON.put("Type", 1);
					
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
