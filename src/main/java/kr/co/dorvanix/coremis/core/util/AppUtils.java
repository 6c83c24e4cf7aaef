package kr.co.dorvanix.coremis.core.util;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MIS 공통 유틸리티. 기기/패키지 검사는 coremas 의 같은 검사(AppUtils)를 그대로 쓴다.
 */
public class AppUtils {
	private static final String MIS_VERSION = "1.0";

	/** null when the text is not a JSON object */
	public static JSONObject parseJsonObject(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	/** the value under key (String, Integer, ...), null when absent */
	public static Object getJsonValue(JSONObject json, String key) {
		return json.opt(key);
	}

	public static JSONArray getJsonArray(JSONObject json, String key) {
		try {
			return json.getJSONArray(key);
		} catch (JSONException e) {
			return null;
		}
	}

	/** "su" runs, or a known or listed root file exists */
	public static boolean isDeviceCompromised(ArrayList rootFiles) {
		return kr.co.dorvanix.coremas.core.util.AppUtils.isRooted(rootFiles);
	}

	public static boolean allPackagesInstalled(Context context, ArrayList packageNames) {
		return kr.co.dorvanix.coremas.core.util.AppUtils.arePackagesInstalled(context, packageNames);
	}

	public static boolean containsDeviceModel(ArrayList models) {
		return kr.co.dorvanix.coremas.core.util.AppUtils.isBuildModelInList(models);
	}

	public static String[] splitTokens(String text, String separator) {
		return kr.co.dorvanix.coremas.core.util.AppUtils.splitTokens(text, separator);
	}

	public static String getVersionName(Context context) {
		return kr.co.dorvanix.coremas.core.util.AppUtils.getVersionName(context);
	}

	/** mis_version */
	public static String getVersion() {
		return MIS_VERSION;
	}
}
