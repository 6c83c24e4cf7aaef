/*
 * Sends a request task as one HTTP POST form field. The URL is the config endpoint joined with the
 * task path. The task's getHttpMethod string is encrypted first when needsAuth is set, and a
 * non-empty reply is decrypted when isRetryable is set.
 */
package kr.co.dorvanix.coremis.encode;

import android.content.Context;

import java.net.URLEncoder;

import kr.co.dorvanix.coremis.task.RequestTask;
import kr.co.dorvanix.coremis.request.TaskConfig;
import kr.co.dorvanix.coremis.system.HttpConnector;
import lombok.SneakyThrows;

/**
 * Description : 요청 메시지 적재 클래스
 */
class EncryptedRequestBuilder extends RequestBuilder {



	/**
	 * Constructor
	 * @param context
	 */
	public EncryptedRequestBuilder(Context context) {
		super(context);
	}

	@Override
	@SneakyThrows
	public String build(TaskConfig config, RequestTask task) {
		TaskConfig conf = config;
		RequestTask rq = task;
		
		HttpConnector connector = new HttpConnector(super.getContext());
		String url = conf.getEndpoint() + rq.getPath();
		String body = rq.getHttpMethod().toString();
		if (rq.needsAuth()) {
			body = conf.getDeviceInfo().encryptToBase64(body);
		}
		
		// Builds a single URL-encoded pair keyed by getBaseUrl, so a key of "req" gives
		// "req=<encoded body>&" with a trailing ampersand; an encoding exception escapes unchecked
		// through @SneakyThrows.
		String params = String.format("%s=%s&", URLEncoder.encode(rq.getBaseUrl(), "UTF-8"), URLEncoder.encode(body, "UTF-8"));
		String result = connector.post(url, params);
		
		// A null or empty reply is returned untouched, and it is isRetryable, not needsAuth, that
		// decides whether the reply is decrypted.
		if (result != null && result.length() > 0) {
			if (rq.isRetryable()) {
				result = config.getDeviceInfo().decryptFromBase64(result);
			}
		}
		
		return result;
	}
}
