/*
 * Builds the device and app identification JSON sent by NetworkManager.reqAuth, along with the
 * fixed path and the form parameter name for that request.
 */
package kr.co.dorvanix.coremis.core.network.payload;

import android.content.Context;

import kr.co.dorvanix.coremis.core.network.ParamKeys;
import kr.co.dorvanix.coremis.core.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthPayload 
{
	private Context context = null;
	
	public AuthPayload(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Request payload
	 */
	public String toJson() 
	{
		JSONObject payload = new JSONObject();
		// A JSONException stops filling at the failing key, but the fields already added are still
		// returned, so the body may be partial.
		try {
			payload.put(ParamKeys.osVersion, android.os.Build.VERSION.RELEASE);
			payload.put(ParamKeys.appId, context.getPackageName());
			payload.put(ParamKeys.appVersion, AppUtils.getVersionName(context));
			payload.put(ParamKeys.misVersion, AppUtils.getVersion());
			payload.put(ParamKeys.deviceManufacturer, android.os.Build.MANUFACTURER);
			payload.put(ParamKeys.deviceModel, android.os.Build.MODEL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return payload.toString();
	}
	
	public String getPath()
	{
		return "/if/a01";
	}
	
	public String getCommand()
	{
		return ParamKeys.request;
	}
}
