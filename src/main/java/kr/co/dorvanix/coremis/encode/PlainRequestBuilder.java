/*
 * Passes a task's getHttpMethod string, the config version and the endpoint-plus-path URL to
 * EldelorSecureChannel.exchange, and returns its reply. Neither needsAuth nor isRetryable is
 * consulted here.
 */
package kr.co.dorvanix.coremis.encode;

import android.content.Context;

import kr.co.dorvanix.coremis.task.RequestTask;
import kr.co.dorvanix.coremis.request.TaskConfig;
import kr.co.dorvanix.coremis.util.cipher.eldelor.EldelorSecureChannel;
import lombok.SneakyThrows;

/**
 * Description : 요청 메시지 적재 클래스
 */
class PlainRequestBuilder extends RequestBuilder {



	/**
	 * Constructor
	 * @param context
	 */
	public PlainRequestBuilder(Context context) {
		super(context);
	}

	@Override
	@SneakyThrows
	public String build(TaskConfig config, RequestTask task) {
		TaskConfig conf = config;
		RequestTask rq = task;
		
		String version = config.getVersion();
		String url = conf.getEndpoint() + rq.getPath();
		String params = rq.getHttpMethod().toString();
		
		EldelorSecureChannel ksc = new EldelorSecureChannel();
		
		// A new channel object is made on every call, and its reply reaches the caller with no
		// null or empty check.
		String result = ksc.exchange(version, url, params);
		
		return result;
	}
}
