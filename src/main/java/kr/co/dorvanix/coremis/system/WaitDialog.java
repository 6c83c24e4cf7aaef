package kr.co.dorvanix.coremis.system;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The "please wait" dialog that CoreMis shows while the key pattern is fetched.
 */
public class WaitDialog extends ProgressDialog {
	public WaitDialog(Activity activity) {
		super(activity);
		setCancelable(false);
	}

	/**
	 * @param message the text shown
	 * @param style   ProgressDialog style (0 = spinner)
	 */
	public void setMessage(String message, int style) {
		setProgressStyle(style);
		setMessage(message);
	}
}
