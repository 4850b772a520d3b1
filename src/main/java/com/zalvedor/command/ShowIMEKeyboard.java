/*
 * Asks the user for a line of text in a modal dialog on behalf of native code. showIMEKeyboard
 * builds an AlertDialog around an EditText. The field's input type comes from the Style and
 * Password fields, it is prefilled with Value, and it can be limited by MaxLength and a whitelist
 * of allowed characters. OK sends the entered text with Type 1. Cancel, or dismissing the dialog,
 * sends an empty Input with Type 2. All replies are jni_cmd_response events on the caller's
 * callback id, and the OK and Cancel handlers also hide the soft keyboard.
 */
package com.zalvedor.command;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowIMEKeyboard implements MCDPlatformHelper.Command {
	public ShowIMEKeyboard() {} 
	
	public String id() {
		return "system_show_ime_keyboard";
	}

	public boolean runInUIThread() {
		return true;
	}

	public void execute(JSONObject json, int cbId) {
		try {
			// Any exception while building the dialog, such as a missing Password or Style key, is
			// only logged and no reply is sent.
			showIMEKeyboard(json, cbId);
		} catch (Exception e) {
			MCDLog.error(e.getMessage());
		}
	}
	
	protected void showIMEKeyboard(JSONObject json, int cbId) throws Exception {
		
		Context context = MCDPlatformHelper.context();
		final InputMethodManager imMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		final int callbackId = cbId;
		String title = (json.has("Title")) ? json.getString("Title") : "";
		String desc = (json.has("Description")) ? json.getString("Description") : "";
		String val = (json.has("Value")) ? json.getString("Value") : "";
		// Password and Style are required, since getInt throws when either is absent, unlike the
		// optional text fields above.
		boolean hidden = (1 == json.getInt("Password"));
		int keyboardStyle = json.getInt("Style");
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		if ((title != null) && (title.length() > 0)) {
			alert.setTitle(title);
		}
		if ((desc != null) && (desc.length() > 0)) {
			alert.setMessage(desc);
		}
		final EditText inputField = new EditText(context);
		int flag = InputType.TYPE_CLASS_TEXT;
		// Style 1 adds the URL variation and 2 the email variation, and any other value keeps
		// plain text.
		if (keyboardStyle == 1) {
			//Url
			flag = flag | InputType.TYPE_TEXT_VARIATION_URI;
		}
		else if (keyboardStyle == 2) {
			//Email
			flag = flag | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		}
		// A password replaces the style's variation, since variations can't be combined.
		if (hidden) {
			flag = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		inputField.setInputType(flag);
		inputField.setText(val);
		
		//if max length setup
		List<InputFilter> filterArray = new ArrayList<InputFilter>();
		// Filters are gathered in a list because how many there are depends on which keys are
		// present.
		if (json.has("MaxLength")) {
			int maxLength = json.getInt("MaxLength");
			filterArray.add(new InputFilter.LengthFilter(maxLength));
		}
		//if it appears in json that filter must have only certain symbols
		if (json.has("Filter")) {
			final String filter = json.getString("Filter");
			filterArray.add(new InputFilter() {
			    @Override
			    public CharSequence filter(CharSequence source, int start, int end,
			                               Spanned dest, int dstart, int dend) {
			    	
			        // The inserted span is accepted only if every character appears in filter, so
			        // one disallowed character rejects the whole insertion. For example, with
			        // filter 0123456789, pasting 12a inserts nothing. Returning null keeps the
			        // input unchanged, while returning an empty string drops it.
			        boolean can = true;
			        for(int i = start; i < end; i++) {
			            char currentChar = source.charAt(i);
			            if(!filter.contains(Character.toString(currentChar)))
			                can = false;
			        }
			        
			        if(can)
			            return null;
			        else
			            return "";
			    }
			});
		}
		
		// setFilters is skipped when neither MaxLength nor Filter was given.
		if (!filterArray.isEmpty()) {
			InputFilter[] f = new InputFilter[filterArray.size()];
			for (int i = 0; i < filterArray.size(); i++) {
				f[i] = filterArray.get(i);
			}
			inputField.setFilters(f);
		}
		
		alert.setView(inputField);
		// Fires when the dialog is dismissed without a button, for example by the back key, and
		// sends the same reply as Cancel.
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				try {
		    		JSONObject responseJSON = new JSONObject();
		    		responseJSON.put("Response", id() + "_response");
		    		responseJSON.put("Input", "");
		    		responseJSON.put("Type", 2);
		    		MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", responseJSON.toString(0), "");
				} catch (Exception e) {
					MCDLog.error(e.getMessage());
				}
			}
		});
		alert.setPositiveButton(R.string.mcd_button_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						JSONObject responseJSON = new JSONObject();
						responseJSON.put("Response", id() + "_response");
						responseJSON.put("Input", inputField.getText().toString());
						responseJSON.put("Type", 1);
						MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", responseJSON.toString(0), "");
						
						// The keyboard is hidden only after the reply is sent, using the field's
						// window token.
						imMgr.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
					} catch (Exception e) {
						MCDLog.error(e.getMessage());
					}
				}
			});
		alert.setNegativeButton(R.string.mcd_button_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						JSONObject responseJSON = new JSONObject();
						responseJSON.put("Response", id() + "_response");
						responseJSON.put("Input", "");
						responseJSON.put("Type", 2);
						MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", responseJSON.toString(0), "");
						
						// Same reply shape as the cancel listener above, with the soft keyboard
						// hidden afterwards.
						imMgr.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
					} catch (Exception e) {
						MCDLog.error(e.getMessage());
					}
				}
			});
		alert.show();
	}
}
