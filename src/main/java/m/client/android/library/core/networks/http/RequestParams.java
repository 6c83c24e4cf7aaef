package m.client.android.library.core.networks.http;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The form parameters of a request, with their encoding.
 */
public class RequestParams {
	private final Hashtable<String, String> params = new Hashtable<String, String>();
	private final String encoding;

	public RequestParams(String encoding) {
		this.encoding = encoding;
	}

	public void put(String key, String value) {
		if (key != null && value != null) params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}

	public Enumeration<String> getKeys() {
		return params.keys();
	}
}
