/*
 * Shows a modal alert requested by native code and reports which button was pressed. execute fills
 * defaults for missing fields and passes them to showDialog, and the command is declared to run on
 * the UI thread. Style 2 adds a second button, while any other style shows only the positive one.
 * Each press sends one jni_cmd_response event on the caller's callback id: Type 1 for the positive
 * button and Type 2 for the negative.
 */
package com.zalvedor.command;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.R;

import org.json.JSONObject;

public class ShowDialog implements MCDPlatformHelper.Command {

	public ShowDialog() {} 
	
	public String id() {
		return "system_show_dialog";
	}

	public boolean runInUIThread() {
		return true;
	}

	public void execute(JSONObject json, int cbId) {
		try {
			// Missing keys fall back to style 1 and empty strings. Empty button labels are later
			// replaced by the localized OK and Cancel strings.
			int style = json.has("Style") ? json.getInt("Style") : 1;
			String title = json.has("Title") ? json.getString("Title") : "";
			String message = json.has("Message") ? json.getString("Message") : "";
			String button1 = json.has("Button1") ? json.getString("Button1") : "";
			String button2 = json.has("Button2") ? json.getString("Button2") : "";
			showDialog(cbId, style, title, message, button1, button2);
		} catch(Exception e) {
			MCDLog.error(e.getMessage());
		}
 	}
	
	private void showDialog(int callbackId, int style, String title, String message, String button1, String button2) {
		// Copied into a final local so the anonymous click listeners can capture it.
		final int cbId = callbackId;
		Context context = MCDPlatformHelper.context();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if ( button1.length() == 0 ) { button1 = context.getResources().getString(R.string.mcd_button_ok); }
		if ( button2.length() == 0 ) { button2 = context.getResources().getString(R.string.mcd_button_cancel); }
		// The dialog is not cancelable, so it closes only through a button and every dismissal
		// sends a reply.
		builder.setTitle(title)
		       .setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton(button1, new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int whichButton) {
				    try {
				    	JSONObject responseJSON = new JSONObject();
			    		responseJSON.put("Response", id() + "_response");
			    		responseJSON.put("Type", 1);
			    		MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
				    } catch (Exception e) {
						MCDLog.error(e.getMessage());
					} 
		       }
		     });
		
		// Only style 2 gets a negative button, so Button2 is ignored for any other style.
		if ( 2 == style ) {
			builder.setNegativeButton(button2, new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int whichButton) {
		    			try {
				    		JSONObject responseJSON = new JSONObject();
				    		responseJSON.put("Response", id() + "_response");
				    		responseJSON.put("Type", 2);
				    		MCDNativeCallbacks.appHandleSystemEvent(cbId, "jni_cmd_response", responseJSON.toString(0), "");
		    			} catch (Exception e) {
						MCDLog.error(e.getMessage());
		    			}
			       }
		     });
		}
		
		builder.create().show();
	}
}
