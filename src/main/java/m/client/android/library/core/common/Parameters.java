package m.client.android.library.core.common;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Page parameters: a key/value map that is read from and written back to a query string
 * ("key1=value1&key2=value2"). It travels between activities as the "PARAMS" extra.
 */
public class Parameters implements Serializable {
	private static final long serialVersionUID = 1L;

	private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

	public Parameters() {
	}

	public Parameters(String query) {
		putParams(query);
	}

	public void putParam(String key, Object value) {
		if (key != null) params.put(key, value);
	}

	/** Stores the value, or the default value when the value is null. */
	public void putParam(String key, Object value, String defaultValue) {
		putParam(key, value != null ? value : defaultValue);
	}

	public Object getParam(String key) {
		return params.get(key);
	}

	/** The value as text, or the default value when the key is missing. */
	public String getParam(String key, String defaultValue) {
		Object v = params.get(key);
		return v == null ? defaultValue : String.valueOf(v);
	}

	public boolean containsKey(String key) {
		return params.containsKey(key);
	}

	public void remove(String key) {
		params.remove(key);
	}

	public void removeAll() {
		params.clear();
	}

	/** Adds every "key=value" pair of the query string; a value is URL-decoded. */
	public void putParams(String query) {
		if (query == null || query.length() == 0) return;
		if (query.startsWith("?")) query = query.substring(1);
		for (String pair : query.split("&")) {
			if (pair.length() == 0) continue;
			int idx = pair.indexOf('=');
			String key = idx < 0 ? pair : pair.substring(0, idx);
			String value = idx < 0 ? "" : pair.substring(idx + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				// the raw value stays
			}
			params.put(key, value);
		}
	}

	/** The parameters as a query string. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : encodeValue(String.valueOf(e.getValue())));
		}
		return sb.toString();
	}

	private static String encodeValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** The parameters as a JSON object string. */
	public String listAllParameters() {
		JSONObject obj = new JSONObject();
		try {
			for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, Object> e = it.next();
				obj.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
			}
		} catch (Exception e) {
			// nothing to add
		}
		return obj.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
