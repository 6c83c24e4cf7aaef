/*
 * Stand-in for a missing class of the report viewer SDK: platform version flags.
 */
package oz.util;

import android.os.Build;

public class OZConfig {

	public static final boolean isJellyBean_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
}
