/*
 * Handles facebook_request_permissions_status, reporting without any login whether the current
 * access token holds every permission named in the command's permissions array. It replies through
 * MCDNativeCallbacks.appHandleSystemEvent with Type 1 when any permission is missing and Type 0
 * otherwise, and writes the outcome to the log. A missing permissions key or any other exception
 * is only logged, and no reply is sent.
 */
package com.zalvedor.command;

import com.facebook.AccessToken;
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

public class FacebookRequestPermissionStatus implements MCDPlatformHelper.Command
{
	@Override
	public String id()
	{
		return "facebook_request_permissions_status";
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
			JSONArray permissionsObj = cmdParams.getJSONArray("permissions");
			
			List<String> permissions = new ArrayList<String>();
			for (int i = 0; i < permissionsObj.length(); i++)
			{
				permissions.add(permissionsObj.getString(i));
			}
			
			// With no current token no permission is held.
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			Set<String> currentPermissions = accessToken != null ? accessToken.getPermissions() : new HashSet<String>();
			
			// An empty permissions array counts as granted and yields Type 0.
			if (!isSubsetOf(permissions, currentPermissions))
			{
				JSONObject responseJSON = new JSONObject();
				try
				{
					responseJSON.put("Response", id() + "_response");
					responseJSON.put("Type", 1);
					
					MCDLog.write("return Fail permission ");
					
					MCDNativeCallbacks.appHandleSystemEvent(cachedCallbackId, "jni_cmd_response", responseJSON.toString(0), "");
				}
				catch(Exception e)
				{
					MCDLog.error(e.getMessage());
				}
			}
			else
			{
				JSONObject responseJSON = new JSONObject();
				try
				{
					responseJSON.put("Response", id() + "_response");
					responseJSON.put("Type", 0);
					
					MCDLog.write("return Success permission ");
					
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
	 * Stops at the first requested permission that the superset lacks and logs only that one. With
	 * [a, b, c] against {a}, only b is logged before false is returned.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset)
	{
		for (String string : subset)
		{
			if (!superset.contains(string))
			{
				MCDLog.write("Fail permission: " + string);

				return false;
			}
		}
		return true;
	}
}
