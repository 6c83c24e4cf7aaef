/*
 * Stand-in for a missing class of the report viewer SDK: gaps of the image/comment editor in
 * pixels (scaled by the screen density).
 */
package oz.viewer.ui.edit;

import android.content.res.Resources;

public class AEditableConst$Size {

	private static int dp(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static final int EDITABLE_GAP_1 = Math.max(1, dp(1));
	public static final int EDITABLE_GAP_5 = dp(5);
	public static final int EDITABLE_GAP_10 = dp(10);
	public static final int EDITABLE_GAP_15 = dp(15);
	public static final int EDITABLE_GAP_30 = dp(30);
}
