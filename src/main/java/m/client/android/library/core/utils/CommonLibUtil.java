package m.client.android.library.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.managers.ActivityHistoryManager;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.view.AbstractActivity;
import m.client.android.library.core.view.MainActivity;

/**
 * The framework's helpers: global variables, the stored settings ("config", written by the
 * framework) and user variables ("user config", written by pages), the names of action,
 * animation and orientation types, page stack JSON, network state and the rooting check.
 */
public class CommonLibUtil {
	private static final String PREF_CONFIG = "MorpheusConfig";
	private static final String PREF_USER_CONFIG = "MorpheusUserConfig";

	/** Callback of a resource update that an outside caller started. */
	public interface ResourceApdateCallBack {
		void cbUpdateResourceFiles(String result, String info);

		void cbUpdateResourceFilesOnProgress(int totalSize, int readSize, int remainingSize, int percentage);
	}

	// ---- global variables (kept while the app runs)

	public static String getVariable(String key, boolean session) {
		return CommonLibHandler.getInstance().getVariable(key);
	}

	public static void setVariable(String key, String value, boolean session) {
		CommonLibHandler.getInstance().setVariable(key, value);
	}

	public static String getVariable(String key) {
		return CommonLibHandler.getInstance().getVariable(key);
	}

	public static void setVariable(String key, String value) {
		CommonLibHandler.getInstance().setVariable(key, value);
	}

	public static String listAllVariables() {
		return new JSONObject(CommonLibHandler.getInstance().getVariables()).toString();
	}

	public static String resetAllVariables() {
		Map<String, String> vars = CommonLibHandler.getInstance().getVariables();
		synchronized (vars) {
			vars.clear();
		}
		return "SUCCESS";
	}

	public static String getSessionKey(Context context) {
		return "JSESSIONID";
	}

	// ---- stored values

	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** A stored framework setting, or null. */
	public static String getConfigInfomation(String key, Context context) {
		return prefs(context, PREF_CONFIG).getString(key, null);
	}

	public static void setConfigInfomation(String key, String value, Context context) {
		prefs(context, PREF_CONFIG).edit().putString(key, value).commit();
	}

	/** A stored framework setting, or "" when it is not set. */
	public static String getVariableFromStorage(String key, Context context) {
		String v = getConfigInfomation(key, context);
		return v == null ? "" : v;
	}

	public static void setVariableToStorage(String key, String value, Context context) {
		setConfigInfomation(key, value, context);
	}

	/** A page's stored variable, or null. */
	public static String getUserConfigInfomation(String key, Context context) {
		return prefs(context, PREF_USER_CONFIG).getString(key, null);
	}

	public static void setUserConfigInfomation(String key, String value, Context context) {
		prefs(context, PREF_USER_CONFIG).edit().putString(key, value).commit();
	}

	public static void removeUserConfigInfomation(String key, Context context) {
		prefs(context, PREF_USER_CONFIG).edit().remove(key).commit();
	}

	public static String getAllUserConfigInformation(Context context) {
		JSONObject obj = new JSONObject();
		try {
			for (Map.Entry<String, ?> e : prefs(context, PREF_USER_CONFIG).getAll().entrySet()) {
				obj.put(e.getKey(), String.valueOf(e.getValue()));
			}
		} catch (Exception e) {
			PLog.printTrace(e);
		}
		return obj.toString();
	}

	public static String clearUserConfigInformation(Context context) {
		prefs(context, PREF_USER_CONFIG).edit().clear().commit();
		return "SUCCESS";
	}

	// ---- type names

	/** NEW_SCR 0, SINGLE_TOP 1, NEW_TASK 2, NO_HISTORY 3, REORDER_TO_FRONT 4, CLEAR_TOP 5 (or the number). */
	public static int getActionType(String type) {
		if (type == null) return 0;
		String[] names = { "NEW_SCR", "SINGLE_TOP", "NEW_TASK", "NO_HISTORY", "REORDER_TO_FRONT", "CLEAR_TOP" };
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(type.trim())) return i;
		}
		try {
			return Integer.parseInt(type.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static final String[] ANIMATIONS = { "NONE", "DEFAULT", "SLIDE_LEFT", "SLIDE_RIGHT", "SLIDE_TOP", "SLIDE_BOTTOM", "ZOOM_IN", "ZOOM_OUT", "FADE" };

	/** The animation's number (NONE 0, DEFAULT 1, SLIDE_LEFT 2 ...); DEFAULT when unknown. */
	public static int getAnimationType(String type) {
		if (type != null) {
			for (int i = 0; i < ANIMATIONS.length; i++) {
				if (ANIMATIONS[i].equalsIgnoreCase(type.trim())) return i;
			}
		}
		return 1;
	}

	/** PORTRAIT, LANDSCAPE, or anything else for the sensor's choice. */
	public static int getOrientation(String type) {
		if ("PORTRAIT".equalsIgnoreCase(type)) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		if ("LANDSCAPE".equalsIgnoreCase(type)) return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}

	public static void setOrientation(Activity activity, String type) {
		if (type == null || type.length() == 0 || "DEFAULT".equalsIgnoreCase(type)) return;
		activity.setRequestedOrientation(getOrientation(type));
	}

	private static final java.util.HashMap<String, int[]> customAnimations = new java.util.HashMap<String, int[]>();

	/** Makes the tab pages' animation of that name (e.g. DEFAULT) use these animation resources. */
	public static void setDefaultTabAnimation(int inAnimation, int outAnimation, String type, Context context) {
		customAnimations.put(type == null ? "DEFAULT" : type.toUpperCase(), new int[] { inAnimation, outAnimation });
	}

	private static int[] animationRes(int type, boolean back) {
		int[] custom = type >= 0 && type < ANIMATIONS.length ? customAnimations.get(ANIMATIONS[type]) : null;
		if (custom != null) return custom;
		switch (type) {
		case 0:
			return new int[] { 0, 0 };
		case 3:
			return new int[] { android.R.anim.slide_in_left, android.R.anim.slide_out_right };
		case 8:
			return new int[] { android.R.anim.fade_in, android.R.anim.fade_out };
		default:
			return back ? new int[] { android.R.anim.slide_in_left, android.R.anim.slide_out_right }
					: new int[] { android.R.anim.fade_in, android.R.anim.fade_out };
		}
	}

	/** Plays the named transition between the activities. */
	public static void activityAnimation(String type, Activity activity) {
		int[] res = animationRes(getAnimationType(type), false);
		activity.overridePendingTransition(res[0], res[1]);
	}

	/**
	 * Tab pages: mode 1 sets the flipper's animation for the page that will be shown next; mode 2
	 * takes the given (top) page away and shows the page beneath it.
	 */
	public static void setTabPageAnimation(MainActivity activity, ViewFlipper flipper, int animationType, MPWebView webView, int mode) {
		int[] res = animationRes(animationType, mode == 2);
		if (res[0] != 0) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(activity, res[0]));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, res[1]));
		} else {
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
		}
		if (mode == 2) {
			flipper.removeView(webView);
			int last = flipper.getChildCount() - 1;
			flipper.setDisplayedChild(last);
			activity.setCurrentMPWebView((MPWebView) flipper.getChildAt(last));
		}
	}

	public static void showLoadingProgress(Activity activity) {
		activity.setProgressBarIndeterminateVisibility(true);
	}

	/** Closes every page of the app and releases the mGuard client that the start set going. */
	public static void exitProgram(Activity activity) {
		com.dalleria.wellavik_mguard_4_0.MDMAPI.getInstance().RS_MDM_Release(activity.getApplicationContext());
		ActivityHistoryManager h = ActivityHistoryManager.getInstance();
		while (h.getActivityHistoryCount() > 0) {
			h.removeActivity(h.getTopActivity());
		}
		activity.finishAffinity();
	}

	// ---- page stack

	public static JSONObject makeJsonDataForStack() {
		JSONObject obj = new JSONObject();
		try {
			JSONArray stack = ActivityHistoryManager.getInstance().getStack2JSONArray();
			obj.put("status", "SUCCESS");
			obj.put("length", stack.length());
			obj.put("stack", stack);
		} catch (Exception e) {
			PLog.printTrace(e);
		}
		return obj;
	}

	public static JSONObject makeJsonDataForStack(Activity activity) {
		JSONObject obj = new JSONObject();
		try {
			if (activity == null) {
				obj.put("status", "NOT_FOUND");
				return obj;
			}
			JSONArray stack = ActivityHistoryManager.getInstance().getStack2JSONArray();
			for (int i = 0; i < stack.length(); i++) {
				if (ActivityHistoryManager.getInstance().getPageInfo(i) == activity) {
					obj = stack.getJSONObject(i);
				}
			}
			obj.put("status", "SUCCESS");
		} catch (Exception e) {
			PLog.printTrace(e);
		}
		return obj;
	}

	/** Closes the page and takes it out of the stack. */
	public static JSONObject makeJsonDataForRemoveStack(Activity activity, int index, String name) {
		JSONObject obj = makeJsonDataForStack(activity);
		try {
			ActivityHistoryManager.getInstance().removeActivity(activity);
			obj.put("removedIndex", index);
			if (name != null && name.length() > 0) obj.put("removedKey", name);
		} catch (Exception e) {
			PLog.printTrace(e);
		}
		return obj;
	}

	// ---- others

	public static String[] JSONArraytoString(JSONArray array) {
		String[] ret = new String[array == null ? 0 : array.length()];
		for (int i = 0; i < ret.length; i++) ret[i] = array.optString(i);
		return ret;
	}

	/** True for a local page or file (anything but an http/https URL). */
	public static boolean isLocalSchema(String url) {
		return url != null && !url.startsWith("http://") && !url.startsWith("https://");
	}

	public static boolean isAvailableNetwork() {
		return checkNetwork();
	}

	public static boolean checkNetwork() {
		return isAvailableNetworkKind() != -1;
	}

	/** -1 no network, 1 Wi-Fi or Ethernet (local), 2 others (wide). */
	public static int isAvailableNetworkKind() {
		Context context = CommonLibHandler.getInstance().getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) return -1;
		int type = info.getType();
		return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET ? 1 : 2;
	}

	/**
	 * Hands a server's answer to the page on top: calls its callback function with the data (a
	 * JSON text) and the transaction code.
	 */
	public static void responseAppData(final String trCode, final String data, final String callBackFunctionName, NetReqOptions options) {
		Activity top = ActivityHistoryManager.getInstance().getTopActivity();
		if (!(top instanceof MainActivity) || callBackFunctionName == null || callBackFunctionName.length() == 0) return;
		final MainActivity page = (MainActivity) top;
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page.getCurrentMPWebView().loadUrl("javascript:" + callBackFunctionName + "(" + (data == null || data.length() == 0 ? "null" : data) + ", " + JSONObject.quote(trCode) + ");");
			}
		});
	}

	/**
	 * Updates the app's resources: downloads the zip at url on a thread, unpacks it under the root
	 * directory (the web directory res/ inside it), records the version, and reports progress and
	 * the result ("SUCCESS" or "FAIL") to the callback.
	 */
	public static void HttpUpdateResources(final AbstractActivity activity, final String url, final String version, final ResourceApdateCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject info = new JSONObject();
				java.net.HttpURLConnection conn = null;
				java.util.zip.ZipInputStream zip = null;
				try {
					info.put("version", version);
					conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
					int total = conn.getContentLength();
					zip = new java.util.zip.ZipInputStream(conn.getInputStream());
					File root = new File(CommonLibHandler.getInstance().g_strRootDir).getCanonicalFile();
					int read = 0;
					byte[] buf = new byte[8192];
					for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null;) {
						File out = new File(root, e.getName()).getCanonicalFile();
						if (!out.getPath().startsWith(root.getPath() + File.separator)) throw new java.io.IOException("bad entry " + e.getName());
						if (e.isDirectory()) {
							out.mkdirs();
							continue;
						}
						out.getParentFile().mkdirs();
						java.io.OutputStream os = new java.io.FileOutputStream(out);
						try {
							for (int n; (n = zip.read(buf)) != -1;) {
								os.write(buf, 0, n);
								read += n;
							}
						} finally {
							os.close();
						}
						callBack.cbUpdateResourceFilesOnProgress(total, read, Math.max(0, total - read), total > 0 ? (int) Math.min(100L, read * 100L / total) : 0);
					}
					setConfigInfomation("CF_CURRENT_VERSION", version, activity);
					callBack.cbUpdateResourceFiles("SUCCESS", info.toString());
				} catch (Exception e) {
					PLog.printTrace(e);
					callBack.cbUpdateResourceFiles("FAIL", info.toString());
				} finally {
					if (zip != null) {
						try {
							zip.close();
						} catch (java.io.IOException ignored) {
						}
					}
					if (conn != null) conn.disconnect();
				}
			}
		}).start();
	}

	/** The app's string resource of that name ("" when it has none). */
	public static String getResourceString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}

	/**
	 * True when the device looks rooted: an su binary or Superuser on the usual paths; with
	 * strict set, a build signed with test keys counts too.
	 */
	public static boolean rootingCheck(Activity activity, boolean strict) {
		boolean rooted = strict && Build.TAGS != null && Build.TAGS.contains("test-keys");
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su" };
		for (String p : paths) {
			if (new File(p).exists()) rooted = true;
		}
		return rooted;
	}

}
