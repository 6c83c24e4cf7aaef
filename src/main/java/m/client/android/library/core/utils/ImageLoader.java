package m.client.android.library.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows an image from a URL or a file path in an ImageView: loads it on a thread, keeps it in
 * memory, and sets it on the activity's UI thread.
 */
public class ImageLoader {
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Map<ImageView, String> requested = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		requested.put(imageView, url);
		Bitmap cached;
		synchronized (cache) {
			cached = cache.get(url);
		}
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					if (url.startsWith("http://") || url.startsWith("https://")) {
						InputStream is = new URL(url).openStream();
						bitmap = BitmapFactory.decodeStream(is);
						is.close();
					} else {
						bitmap = BitmapFactory.decodeFile(url.replace("file://", ""));
					}
				} catch (Exception e) {
					PLog.printTrace(e);
				}
				if (bitmap == null) return;
				final Bitmap loaded = bitmap;
				synchronized (cache) {
					cache.put(url, loaded);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(requested.get(imageView))) return;
						imageView.setImageBitmap(loaded);
					}
				});
			}
		}).start();
	}
}
