package m.client.android.library.core.managers;

import android.app.Activity;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.utils.PathUtils;
import m.client.android.library.core.view.AbstractActivity;

/**
 * The page stack: the framework's activities in the order they were opened (index 0 is the
 * oldest), plus the name of the page that was shown before the current one.
 */
public class ActivityHistoryManager {
	private static ActivityHistoryManager instance = null;

	private final ArrayList<Activity> history = new ArrayList<Activity>();
	private String prevPage = "";

	public static synchronized ActivityHistoryManager getInstance() {
		if (instance == null) {
			instance = new ActivityHistoryManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		history.add(activity);
	}

	public synchronized Activity getTopActivity() {
		return history.isEmpty() ? null : history.get(history.size() - 1);
	}

	public synchronized int getActivityHistoryCount() {
		return history.size();
	}

	public synchronized Activity getPageInfo(int index) {
		return index >= 0 && index < history.size() ? history.get(index) : null;
	}

	/** The newest activity whose page (or class) is the named one; base resolves a relative name. */
	public synchronized Activity getPageInfo(String name, String base) {
		return getPageInfo(name, base, history.size() - 1);
	}

	public synchronized Activity getPageInfo(String name, String base, int startIndex) {
		if (name == null) return null;
		String full = base == null ? name : PathUtils.getFullPath(base, name);
		for (int i = Math.min(startIndex, history.size() - 1); i >= 0; i--) {
			Activity a = history.get(i);
			String screen = a instanceof AbstractActivity ? ((AbstractActivity) a).screenName : null;
			if (screen != null && (screen.equals(full) || screen.equals(name) || screen.endsWith("/" + name))) return a;
			if (a.getClass().getName().equals(name)) return a;
		}
		return null;
	}

	/** Remembers the page now shown in the flipper as the previous page. */
	public void setPrevPage(ViewFlipper viewFlipper) {
		View v = viewFlipper.getCurrentView();
		if (v instanceof MPWebView) {
			prevPage = ((MPWebView) v).getName();
		}
	}

	public String getPrevPage() {
		return prevPage;
	}

	public synchronized JSONArray getStack2JSONArray() {
		JSONArray arr = new JSONArray();
		for (int i = 0; i < history.size(); i++) {
			arr.put(toJson(history.get(i), i));
		}
		return arr;
	}

	static JSONObject toJson(Activity a, int index) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("index", index);
			String screen = a instanceof AbstractActivity ? ((AbstractActivity) a).screenName : a.getClass().getName();
			obj.put("key", PathUtils.getRegularPageName(screen));
			obj.put("path", screen);
			obj.put("className", a.getClass().getName());
		} catch (Exception e) {
			PLog.printTrace(e);
		}
		return obj;
	}

	public synchronized void printStack() {
		for (int i = 0; i < history.size(); i++) {
			PLog.i("NaviStack", "[" + i + "] " + toJson(history.get(i), i));
		}
	}

	/** Closes the activity and takes it out of the stack. */
	public synchronized void removeActivity(Activity activity) {
		history.remove(activity);
		activity.finish();
	}

	public synchronized void removeActivityHistory(Activity activity) {
		history.remove(activity);
	}

	/** Closes every activity above the named page; false when the page is not in the stack. */
	public synchronized boolean removeClearTopActivity(String screenName) {
		int found = -1;
		for (int i = history.size() - 1; i >= 0; i--) {
			Activity a = history.get(i);
			String screen = a instanceof AbstractActivity ? ((AbstractActivity) a).screenName : a.getClass().getName();
			if (screenName != null && screenName.equals(screen)) {
				found = i;
				break;
			}
		}
		if (found < 0) return false;
		while (history.size() > found + 1) {
			history.remove(history.size() - 1).finish();
		}
		return true;
	}

	public void renameScreenName(AbstractActivity activity, String screenName) {
		activity.screenName = screenName;
	}
}
