/*
 * Stand-in for a missing class of the report viewer SDK: sizes of the overlay UI in pixels.
 */
package oz.viewer.ui.main.overlay;

import android.content.res.Resources;

public class AOverlayUtil {

	private static int dp(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int getDP10() {
		return dp(10);
	}

	public static int getDP20() {
		return dp(20);
	}
}
