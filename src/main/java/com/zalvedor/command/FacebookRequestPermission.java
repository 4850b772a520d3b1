/*
 * Handles the facebook_request_permissions command on the UI thread. It reads the requested
 * permission names from the command's JSON array and compares them with those held by the current
 * access token. Only when some are missing does it start a publish-permission login. Every outcome
 * goes back through MCDNativeCallbacks.appHandleSystemEvent with the cached callback id, in a JSON
 * body whose Type is 0 for success and 1 for cancel or error. When all permissions are already
 * held, success is sent at once without a login.
 */
package com.zalvedor.command;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalvedor.FacebookConnect;
import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookRequestPermission implements MCDPlatformHelper.Command
{
	@Override
	public String id()
	{
		return "facebook_request_permissions";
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
			MCDActivity activity = FacebookConnect.getInstance().getActivity();
			
			// getJSONArray throws when the key is absent or is not an array, which ends in the
			// outer catch with only a log entry and no reply to the caller.
			JSONArray permissionsObj = cmdParams.getJSONArray("permissions");
			
			List<String> permissions = new ArrayList<String>();
			for (int i = 0; i < permissionsObj.length(); i++)
			{
				permissions.add(permissionsObj.getString(i));
			}
			
			// With no logged-in user the token is null and no permission is held, so the login
			// below asks for them.
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			Set<String> currentPermissions = accessToken != null ? accessToken.getPermissions() : new HashSet<String>();
			
			// An empty request is a subset of any set, so it takes the immediate-success branch.
			if (!isSubsetOf(permissions, currentPermissions))
			{
				// The callback is registered before the login starts, so the result that arrives
				// through the shared callback manager is answered with this command's cached
				// callback id.
				LoginManager.getInstance().registerCallback(
					FacebookConnect.getInstance().getCallbackManager(),
                    new FacebookCallback<LoginResult>()
                    {
                        @Override
                        public void onSuccess(LoginResult loginResult)
                        {
                            try
    						{
    							JSONObject responseJSON = new JSONObject();
    							responseJSON.put("Response", id() + "_response");
    							responseJSON.put("Type", 0);
    							
    							MCDNativeCallbacks.appHandleSystemEvent(cachedCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
    						}
    						catch(Exception e)
    						{
    							MCDLog.error(e.getMessage());
    						}
                        }

                        @Override
                        public void onCancel()
                        {
                            try
    						{
    							JSONObject responseJSON = new JSONObject();
    							responseJSON.put("Response", id() + "_response");
    							responseJSON.put("Type", 1);
    							
    							MCDNativeCallbacks.appHandleSystemEvent(cachedCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
    						}
    						catch(Exception e)
    						{
    							MCDLog.error(e.getMessage());
    						}
                        }

                        @Override
                        public void onError(FacebookException exception)
                        {
                            // Errors are reported the same way as a cancel
                            try
    						{
    							JSONObject responseJSON = new JSONObject();
    							responseJSON.put("Response", id() + "_response");
    							responseJSON.put("Type", 1);
    							
    							MCDNativeCallbacks.appHandleSystemEvent(cachedCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
    						}
    						catch(Exception e)
    						{
    							MCDLog.error(e.getMessage());
    						}
                        }
                    });
				
				// This call only starts the login; the result arrives later through the callback
				// registered above.
				LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
			}
			else
			{
				JSONObject responseJSON = new JSONObject();
				try
				{
					responseJSON.put("Response", id() + "_response");
					responseJSON.put("Type", 0);
					
					MCDNativeCallbacks.appHandleSystemEvent(cachedCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
				}
				catch(Exception e)
				{
					MCDLog.error(e.getMessage());
				}
			}
		}
		catch(Exception e)
		{
			MCDLog.error(e.getMessage());
		}
	}

    /**
     * Returns true when every element of subset is in superset. For example, [a, b] against {a, b,
     * c} gives true, while [a, d] stops at d and returns false. An empty subset gives true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset)
	{
		for (String string : subset)
		{
			if (!superset.contains(string))
			{
				return false;
			}
		}
		return true;
	}
}
