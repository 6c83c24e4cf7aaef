package kr.co.dorvanix.coremis.common.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the keypad's short notices (e.g. the input limit reached) as a toast.
 */
public class EnableFlagListener {
	private final Activity activity;

	private EnableFlagListener(Activity activity) {
		this.activity = activity;
	}

	public static EnableFlagListener getInstance(Activity activity) {
		return new EnableFlagListener(activity);
	}

	public void showMessage(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
