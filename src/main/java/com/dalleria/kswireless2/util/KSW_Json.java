package com.dalleria.kswireless2.util;

import org.json.JSONException;
import org.json.JSONObject;

public class KSW_Json {
	/** {"result":…, "cert":…, "resultCode":…, "resultMsg":…}, the answer a page's callback gets. */
	public static String makeJsonResult(String result, String cert, String resultCode, String resultMsg) {
		JSONObject o = new JSONObject();
		try {
			o.put("result", result == null ? "" : result);
			o.put("cert", cert == null ? "" : cert);
			o.put("resultCode", resultCode == null ? "" : resultCode);
			o.put("resultMsg", resultMsg == null ? "" : resultMsg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o.toString();
	}
}
