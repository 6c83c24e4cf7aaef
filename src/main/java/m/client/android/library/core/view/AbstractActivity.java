package m.client.android.library.core.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.control.PluginInterface;
import m.client.android.library.core.managers.ActivityHistoryManager;
import m.client.android.library.core.utils.CommonLibUtil;

/**
 * Base of the framework's activities: reads the "PARAMS" extra that AbstractController puts, keeps
 * the page stack (ActivityHistoryManager) up to date, and runs the permission requests and
 * activity results of the plug-in interfaces.
 */
public class AbstractActivity extends Activity implements IParameterManageable {
	public int nLCD_W = 0;
	public int nLCD_H = 0;
	public String screenName = null;

	protected Parameters parameters = null;
	private final HashMap<Integer, IRequestPermissionsListener> permissionListeners = new HashMap<Integer, IRequestPermissionsListener>();
	private final HashMap<Integer, PluginInterface> pluginRequests = new HashMap<Integer, PluginInterface>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object extra = getIntent() == null ? null : getIntent().getSerializableExtra("PARAMS");
		parameters = extra instanceof Parameters ? (Parameters) extra : new Parameters();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		nLCD_W = dm.widthPixels;
		nLCD_H = dm.heightPixels;
		String target = (String) parameters.getParam("TARGET_URL");
		screenName = target != null ? target : getClass().getName();
		if (CommonLibHandler.getInstance().getApplicationContext() == null) {
			CommonLibHandler.getInstance().setApplicationContext(this);
		}
		CommonLibUtil.setOrientation(this, (String) parameters.getParam("ORIENT_TYPE"));
		ActivityHistoryManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityHistoryManager.getInstance().removeActivityHistory(this);
		super.onDestroy();
	}

	public Parameters getParameters() {
		return parameters;
	}

	/** Puts this activity back on top of the page stack (reorder to front). */
	public void addClassId() {
		ActivityHistoryManager.getInstance().removeActivityHistory(this);
		ActivityHistoryManager.getInstance().addActivity(this);
	}

	/** The page parameters that this activity was opened with, as a query string. */
	public String getParamsHashMap() {
		Object p = parameters.getParam("PARAMETERS");
		return p == null ? "" : String.valueOf(p);
	}

	public void removeParamsHashMap(String key) {
		Parameters p = new Parameters(getParamsHashMap());
		p.remove(key);
		parameters.putParam("PARAMETERS", p.getParamString());
	}

	/** Runs the listener at once when all permissions are held, else after the user's answer. */
	public void checkPermissionsFromInterface(String[] permissions, int requestCode, IRequestPermissionsListener listener) {
		ArrayList<String> missing = new ArrayList<String>();
		if (permissions != null && Build.VERSION.SDK_INT >= 23) {
			for (String p : permissions) {
				if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
			}
		}
		if (missing.isEmpty()) {
			listener.permissionGranted();
			return;
		}
		permissionListeners.put(requestCode, listener);
		requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		IRequestPermissionsListener listener = permissionListeners.remove(requestCode);
		if (listener == null) return;
		boolean granted = grantResults != null && grantResults.length > 0;
		if (grantResults != null) {
			for (int r : grantResults) {
				if (r != PackageManager.PERMISSION_GRANTED) granted = false;
			}
		}
		if (granted) listener.permissionGranted();
		else listener.permissionDenied();
	}

	public void startActivityForResultFromPluginInterface(PluginInterface plugin, Intent intent, int requestCode) {
		pluginRequests.put(requestCode, plugin);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginInterface plugin = pluginRequests.remove(requestCode);
		if (plugin != null) {
			plugin.onPluginActivityResult(requestCode, resultCode, data);
		}
	}
}
