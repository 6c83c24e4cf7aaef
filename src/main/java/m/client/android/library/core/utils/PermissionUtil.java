package m.client.android.library.core.utils;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import m.client.android.library.core.view.AbstractActivity;

/**
 * The run-time permissions that an add-on method needs. Only those that the app's manifest
 * requests are asked for (others could never be granted).
 */
public class PermissionUtil {
	private static final HashMap<String, String[]> METHOD_PERMISSIONS = new HashMap<String, String[]>();

	static {
		String[] storage = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		for (String m : new String[] { "wn2FilePicker", "wn2FileCopy", "wn2FileMove", "wnFileIoCopy", "wnFileIoMove" }) {
			METHOD_PERMISSIONS.put(m, storage);
		}
	}

	public static String[] getNecessaryPermissions(AbstractActivity activity, String method) {
		String[] needed = METHOD_PERMISSIONS.get(method);
		if (needed == null) return new String[0];
		List<String> requested;
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			requested = info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			return new String[0];
		}
		ArrayList<String> ret = new ArrayList<String>();
		for (String p : needed) {
			if (requested.contains(p)) ret.add(p);
		}
		return ret.toArray(new String[ret.size()]);
	}
}
