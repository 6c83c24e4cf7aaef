package m.client.android.library.core.utils;

import org.json.JSONObject;

import m.client.android.library.core.common.CommonLibHandler;

/**
 * The app's manifest (the settings file that CommonLibHandler read): {"manifest":{...}}.
 */
public class AppManifestManager {
	private static AppManifestManager instance = null;

	public static synchronized AppManifestManager getInstance() {
		if (instance == null) {
			instance = new AppManifestManager();
		}
		return instance;
	}

	@Override
	public String toString() {
		JSONObject m = CommonLibHandler.getInstance().g_morpheus_appmanifest;
		return m == null ? "{\"manifest\":{}}" : m.toString();
	}
}
