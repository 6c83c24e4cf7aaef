/*
 * Sends the request map's "string" entry as is under form key "value" to "/if/s01". Both flags are
 * false, so EncryptedRequestBuilder neither encrypts it nor decrypts the reply.
 */
package kr.co.dorvanix.coremis.request2;

import android.content.Context;

import kr.co.dorvanix.coremis.task.RequestTask;

/**
 * Description : 문자열 값 요청
 */
public class StringValueRequest extends RequestTask {



	/**
	 * Constructor
	 * @param context
	 */
	public StringValueRequest(Context context) {
		super(context);
	}

	@Override
	public String getHttpMethod() {
		// The cast throws ClassCastException if the "string" entry holds a non-String value.
		String str = (String) super.getRequestMap().get("string");
		
		return str;
	}

	@Override
	public String getPath() {
		return "/if/s01";
	}

	@Override
	public String getBaseUrl() {
		return "value";
	}

	@Override
	public boolean needsAuth() {
		return false;
	}

	@Override
	public boolean isRetryable() {
		return false;
	}
	
	public void setValue(String value) {
		
	}
}
