/*
 * Loads a Drawable from a resource on this class's class loader path. It returns null for a null
 * or empty path or when no such resource exists, and otherwise closes the stream after decoding,
 * ignoring any close error.
 */
package kr.co.dorvanix.coremis.system;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableLoader {
	public static Drawable loadDrawable(String resourcePath) {
		Drawable drawable = null;
		InputStream inputStream = null;
		ClassLoader loader = null;
		
		if (resourcePath == null || resourcePath.length() <= 0)
			return null;
		
		loader = DrawableLoader.class.getClassLoader();
		inputStream = loader.getResourceAsStream(resourcePath);
		
		if (inputStream != null) {
			drawable = Drawable.createFromStream(inputStream, "");
			
			try { inputStream.close(); } catch (IOException ignore) { }
			
			return drawable;
		}
		
		return null;
	}
}
