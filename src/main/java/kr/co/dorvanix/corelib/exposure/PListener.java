package kr.co.dorvanix.corelib.exposure;

import org.json.JSONObject;

/**
 * Result of an asynchronous request ({result_code, result_msg}).
 */
public interface PListener {
	void OnResult(JSONObject result);
}
