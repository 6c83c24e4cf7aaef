/*
 * Stand-in for a missing class of the report viewer SDK: small view helpers of the editor.
 */
package oz.viewer.ui.edit;

import android.view.View;

public class AEditableUtil {

	public static void setViewPadding(View view, int left, int top, int right, int bottom) {
		view.setPadding(left, top, right, bottom);
	}
}
