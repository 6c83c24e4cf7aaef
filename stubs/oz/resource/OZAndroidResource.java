/*
 * Stand-in for the report viewer SDK's localised texts. A text key ("image.edit.remove.all.edits")
 * or number (60019) is looked up as the app string "oz_" + key with dots as underscores
 * ("oz_image_edit_remove_all_edits", "oz_60019"), in the context the viewer runs in
 * (MainFrameView.s_context); without such a string the key itself is shown.
 */
package oz.resource;

import android.content.Context;

import oz.main.MainFrameView;

public class OZAndroidResource {

	public static String getResource(String key) {
		Context context = MainFrameView.s_context;
		if (context != null && key != null) {
			int id = context.getResources().getIdentifier("oz_" + key.replace('.', '_'), "string", context.getPackageName());
			if (id != 0) {
				return context.getString(id);
			}
		}
		return key;
	}

	public static String getResource(int id) {
		return getResource(String.valueOf(id));
	}
}
