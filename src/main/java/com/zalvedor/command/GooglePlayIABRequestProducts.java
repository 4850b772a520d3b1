/*
 * Answers a native request for in-app product details. execute reads the requested product ids,
 * starts an asynchronous inventory query through the shared IabHelper, and hands the ids to a
 * listener that builds the reply later. The listener sends one jni_cmd_response event on the
 * caller's callback id: Type 1 when the query fails, or Type 0 with a ProductList when it
 * succeeds. Each listed product carries its id, title and display price. When its raw details
 * parse, it also carries a currency code and a decimal price derived from micros.
 */
package com.zalvedor.command;

import com.zalvedor.GooglePlayIABConnect;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.util.IabHelper;
import com.zalvedor.util.IabResult;
import com.zalvedor.util.Inventory;
import com.zalvedor.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePlayIABRequestProducts implements MCDPlatformHelper.Command {
	
	public GooglePlayIABRequestProducts() {
	}
	
	@Override
	public String id() {
		return "iab_request_products";
	}

	@Override
	public boolean runInUIThread() {
		return true;
	}

	@Override
	public void execute(JSONObject json, int cbId) {
		try {
			// A missing Products key yields an empty id list rather than an exception.
			JSONArray productListJSON = json.has("Products") ? json.getJSONArray("Products") : (new JSONArray());
			List<String> productList = new ArrayList<String>();
			for (int i = 0; i < productListJSON.length(); i++){
				String key = productListJSON.getString(i);
				productList.add(key);
			}
			
			GooglePlayIABConnect iabConnect = GooglePlayIABConnect.getInstance();
			IabHelper mHelper = iabConnect.getHelper();
			// The reply is sent from the listener, not here. If anything before this point throws,
			// the error is only logged and no reply is sent for cbId.
			mHelper.queryInventoryAsync(true, productList, new InventoryListener(cbId, productList));
			
		} catch (Exception e) {
			MCDLog.error(e.getMessage());
		}
	}

	/**
	 * Keeps the callback id and the requested ids so the asynchronous result can be routed back to
	 * the caller and reported in request order.
	 */
	private class InventoryListener implements IabHelper.QueryInventoryFinishedListener {
		private int mCallbackId;
		private List<String> mProductList;
		
		public InventoryListener(int cbId, List<String> productList) {
			mCallbackId = cbId;
			mProductList = productList;
		}
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			if (result.isFailure()) {
				try {
					JSONObject responseJSON = new JSONObject();
					responseJSON.put("Response", id() + "_response");
					responseJSON.put("Type", 1);
					MCDNativeCallbacks.appHandleSystemEvent(mCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
				} catch (Exception e) {
					MCDLog.error(e.getMessage());
				}
			} else {
				try {
					JSONObject responseJSON = new JSONObject();
					responseJSON.put("Response", id() + "_response");
					responseJSON.put("Type", 0);
					JSONArray productListJSON = new JSONArray();
					for(int i=0; i < mProductList.size(); i++) {
						// Ids the inventory has no details for are skipped, so ProductList can be
						// shorter than the request.
						SkuDetails detail = inventory.getSkuDetails(mProductList.get(i));
						if (detail != null){
							JSONObject productJSON = new JSONObject();
							productJSON.put("ProductId", detail.getSku());
							productJSON.put("ProductName", detail.getTitle());
							productJSON.put("Price", detail.getPrice());
							
							/** Get Price In Code
							 *  Parses the raw JSON after the "SkuDetails:" prefix and turns
							 *  price_amount_micros into a decimal string.
							 */
							
							try {
								// Strips the "SkuDetails:" prefix from the string form to reach
								// the raw JSON. If this or a key lookup fails, the empty catch
								// leaves the product without Code and PriceInCode, but the product
								// is still added.
								JSONObject d = new JSONObject(detail.toString().substring("SkuDetails:".length(), detail.toString().length()));
								String code = d.getString("price_currency_code");
								String price = d.getString("price_amount_micros");
								// Micros are millionths of the currency unit, so values of six
								// digits or fewer are left-padded to six digits. For example, 5000
								// becomes 005000 and then 0.005000.
								if (price.length() <= 6){
									int l = 6 - price.length();
									for (int j=0; j < l; j++){
										price = "0" + price;	
									}
									
									price = "0." + price;
								}
								else{
									// Longer values are split six digits from the right, so
									// 1990000 becomes 1.990000.
									price = price.substring(0, price.length() - 6) + "." + price.substring(price.length() - 6, price.length());
								}
								
								productJSON.put("Code", code);
								productJSON.put("PriceInCode", price);
									
							} catch (Exception ex) {
							}
							
							productListJSON.put(productJSON);
						}
					}
					responseJSON.put("ProductList", productListJSON);
					MCDNativeCallbacks.appHandleSystemEvent(mCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
				} catch (Exception e) {
					MCDLog.error(e.getMessage());
				}
			}
		}
	}
}
