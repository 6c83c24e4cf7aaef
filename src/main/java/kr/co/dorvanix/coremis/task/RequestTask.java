/*
 * Describes one HTTP request (its method, base URL, path, whether it needs auth and whether it may
 * be retried) along with the context and request map it carries. TaskRunner creates one per
 * execute call, sets its map, and reports STATUS_UNAVAILABLE when getPath returns null.
 */
package kr.co.dorvanix.coremis.task;

import android.content.Context;

import java.util.Map;

public abstract class RequestTask {

	private Context context;
	private Map requestMap;

	public RequestTask(Context context) {
		setContext(context);
	}

	public abstract String getHttpMethod();

	public abstract String getBaseUrl();

	public abstract String getPath();

	public abstract boolean needsAuth();

	public abstract boolean isRetryable();

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Map getRequestMap() {
		// Throws when no map was set; execute(requestType) stores null, so tasks run that way must
		// not read the map.
		if (requestMap == null) {
			throw new NullPointerException();
		}

		return requestMap;
	}

	public void setRequestMap(Map obj) {
		requestMap = obj;
	}
}
