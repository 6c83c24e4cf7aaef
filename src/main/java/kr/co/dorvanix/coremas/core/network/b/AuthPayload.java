/*
 * Collects device and app details into a JSON body for the auth request, sent under parameter
 * "req" to path /if/a01.
 */
package kr.co.dorvanix.coremas.core.network.b;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import kr.co.dorvanix.coremas.core.util.AppUtils;

public class AuthPayload {
	/**
	 * Used only by toJson, for the package name and version lookups, so it must be non-null by
	 * then.
	 */
	private Context context = null;

	public AuthPayload(Context context) {
		this.context = context;
		}

	public String toJson() {
		JSONObject result = new JSONObject();
		
		try {
			result.put("os_version", Build.VERSION.RELEASE);
			result.put("app_id", context.getPackageName());
			result.put("app_version", AppUtils.getVersionName(context));
			result.put("mas_version", AppUtils.getLibraryVersion());
			result.put("device_manufacturer", Build.MANUFACTURER);
			result.put("device_model", Build.MODEL);
			}
		catch (JSONException e) {
			e.printStackTrace();
			}

		return result.toString();
		}
		
	public String getPath() {		
		return "/if/a01";
		}
		
	public String getKind(){
		return "req";
		}
	}
