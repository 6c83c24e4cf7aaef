/*
 * Builds the JSON payload for "/if/c02" under form key "req". It reports OS version, package name,
 * app version name, the label of the MisSettings service config, and device manufacturer and
 * model. Both flags are true, so EncryptedRequestBuilder encrypts this payload and decrypts a
 * non-empty reply.
 */
package kr.co.dorvanix.coremis.request2;

import android.content.Context;
import android.content.pm.PackageInfo;

import kr.co.dorvanix.coremis.MisSettings;
import kr.co.dorvanix.coremis.task.RequestTask;
import kr.co.dorvanix.coremis.system.DeviceInfoProvider;
import kr.co.dorvanix.coremis.system.PackageHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 앱 관련 정보
 */
public class AppInfoRequest extends RequestTask {



	/**
	 * Constructor
	 * @param context
	 */
	public AppInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getHttpMethod() {
		
		JSONObject json = new JSONObject();
		
		// Only JSONException is absorbed. Because the puts run in order, a failure skips every key
		// after it and returns the keys added so far.
		try {
			String pkg_id = getContext().getPackageName();
			
			PackageHelper ph = new PackageHelper(getContext());
			PackageInfo pi = ph.getPackageInfo(pkg_id);
			
			DeviceInfoProvider dip = new DeviceInfoProvider(getContext());
			
			json.put("os_version",			dip.getOsVersion());
			json.put("app_id",				pkg_id);
			json.put("app_version",			pi.versionName);
			// Goes through the same MisSettings service object that RequestManager.getConfig
			// returns as the task config.
			json.put("mis_version",			MisSettings.getInstance(getContext()).getService().getLabel());
			json.put("device_manufacturer",	dip.getManufacturer());
			json.put("device_model",		dip.getModel());
		} catch(JSONException e) {
			// 실패한 항목은 무시한다.
		}

		return json.toString();
	}

	@Override
	public String getPath() {
		return "/if/c02";
	}

	@Override
	public String getBaseUrl() {
		return "req";
	}

	@Override
	public boolean needsAuth() {
		return true;
	}

	@Override
	public boolean isRetryable() {
		return true;
	}
}
