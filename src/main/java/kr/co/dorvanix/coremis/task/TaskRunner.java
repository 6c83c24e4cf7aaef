/*
 * Runs one request per execute call: the subclass's createTask builds a RequestTask for the type,
 * the request map is attached, and performRequest sends it through a RequestBuilder made for the
 * config's timeout. The outcome is reduced to a status constant plus the raw response string,
 * which go to the subclass's buildResult to form the returned string.
 */
package kr.co.dorvanix.coremis.task;

import android.content.Context;

import java.util.Map;

import kr.co.dorvanix.coremis.request.TaskConfig;
import kr.co.dorvanix.coremis.encode.RequestBuilder;
import kr.co.dorvanix.coremis.encode.RequestBuilderFactory;

public abstract class TaskRunner {

	// 요청 결과 상태 값
	protected final int STATUS_SUCCESS = 0;
	protected final int STATUS_DISABLED = 1;
	protected final int STATUS_PENDING = 2;
	protected final int STATUS_ERROR = 3;
	protected final int STATUS_UNAVAILABLE = 4;

	private Context context;
	private TaskConfig config;

	public TaskRunner(Context context, TaskConfig config) {
		this.context = context;
		this.config = config;
	}

	public String execute(int requestType) {
		// Passes a null map, so the created task's getRequestMap throws if called.
		return execute(requestType, null);
	}

	public String execute(int requestType, Map requestMap) {

		RequestTask task = createTask(requestType);
		task.setRequestMap(requestMap);

		return performRequest(task);
	}

	private String performRequest(RequestTask task) {
		TaskConfig config = getConfig();

		// PENDING is also the final status for a null or empty response, and for an
		// IllegalArgumentException thrown anywhere in the try, which leaves result null; any other
		// exception gives STATUS_ERROR.
		int status = STATUS_PENDING;
		String result = null;

		try {

			RequestBuilder builder = RequestBuilderFactory.create(context,
					config.getTimeout());

			// Checks run in order: no builder gives UNAVAILABLE, no network gives DISABLED, a task
			// without a path gives UNAVAILABLE, and only then is the request built and sent.
			if (builder == null) {
				status = STATUS_UNAVAILABLE;
				result = null;
			} else {
				if (!builder.isNetworkAvailable()) {
					status = STATUS_DISABLED;
					result = null;
				} else {
					if (task.getPath() == null) {
						status = STATUS_UNAVAILABLE;
						result = null;
					} else {
						result = builder.build(config, task);

						if (result == null || result.length() <= 0) {
							status = STATUS_PENDING;
						} else {
							status = STATUS_SUCCESS;
						}
					}
				}
			}
		} catch (java.lang.IllegalArgumentException e) {
		} catch (Exception e) {
			status = STATUS_ERROR;
		}

		return buildResult(status, result);
	}

	public Context getContext() {
		return context;
	}

	protected TaskConfig getConfig() {
		return config;
	}

	protected abstract String buildResult(int status, String result);

	protected abstract RequestTask createTask(int requestType);
}
