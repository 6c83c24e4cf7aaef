/*
 * Stand-in for the report viewer SDK's localised texts. A text key ("image.edit.remove.all.edits")
 * or number (60019) is looked up as the app string "oz_" + key with dots as underscores
 * ("oz_image_edit_remove_all_edits", "oz_60019"); without such a string the key itself is shown.
 */
package oz.resource;

import android.content.Context;

public class OZAndroidResource {

	private static Context sContext;

	/** The context whose strings are used; set by the viewer. */
	public static void setContext(Context context) {
		sContext = context == null ? null : context.getApplicationContext();
	}

	public static String getResource(String key) {
		if (sContext != null && key != null) {
			int id = sContext.getResources().getIdentifier("oz_" + key.replace('.', '_'), "string", sContext.getPackageName());
			if (id != 0) {
				return sContext.getString(id);
			}
		}
		return key;
	}

	public static String getResource(int id) {
		return getResource(String.valueOf(id));
	}
}
