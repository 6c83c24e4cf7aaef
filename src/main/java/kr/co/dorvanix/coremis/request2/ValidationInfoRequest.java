/*
 * Builds the JSON payload for "/if/c01" under form key "req". It sends the MisSettings retry count
 * as "valid_seq" and the auth token as "valid_policy", and both flags are true, so the payload is
 * encrypted and a non-empty reply decrypted.
 */
package kr.co.dorvanix.coremis.request2;

import android.content.Context;

import kr.co.dorvanix.coremis.MisSettings;
import kr.co.dorvanix.coremis.task.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 유효성 검증 정보
 */
public class ValidationInfoRequest extends RequestTask {



	/**
	 * Constructor
	 * @param context
	 */
	public ValidationInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getHttpMethod() {
		
		JSONObject json = new JSONObject();
		
		try {
			MisSettings settings = MisSettings.getInstance(getContext());
			// If the first put throws JSONException, "valid_policy" is skipped and "{}" is sent.
			json.put("valid_seq",	settings.getRetryCount());
			json.put("valid_policy",	settings.getAuthToken());
		} catch (JSONException e) {
			// 실패한 항목은 무시한다.
		}

		return json.toString();
	}

	@Override
	public String getPath() {
		return "/if/c01";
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
