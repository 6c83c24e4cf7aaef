/*
 * Shows a modal alert with a single OK button. When mCloseActivityWhenOK is true, pressing OK also
 * finishes the given activity.
 */
package com.eldelor.wizsign.others;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {
	public static void createDialog( final Activity activity, String message, boolean mCloseActivityWhenOK) {

		DialogInterface.OnClickListener onClickPositive = null;
		
		if(mCloseActivityWhenOK) {
			onClickPositive = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.finish(); 
				}
			};
		} else {
			onClickPositive = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			};
		}
		
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		ab.setMessage(message);
		// Back presses and outside taps cannot dismiss the dialog, so OK is the only way out and
		// the chosen OK action always runs.
		ab.setCancelable(false);
		ab.setPositiveButton("OK", onClickPositive);
 		ab.create().show();
 	}

}
