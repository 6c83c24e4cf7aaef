/*
 * Stand-in for a missing class of the report viewer SDK: an image object of the image editor,
 * from a bitmap or from its saved form {"type":"image","data":"<base64 PNG/JPEG>"}.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONObject;

public class AControllerImage {

	private final ACanvasImageView imageView;

	public AControllerImage(Context context, Bitmap image, AEditableBaseView baseView) {
		imageView = new ACanvasImageView(context, image);
	}

	public AControllerImage(Context context, JSONObject saved, AEditableBaseView baseView) {
		byte[] data = Base64.decode(saved.optString("data"), Base64.DEFAULT);
		imageView = new ACanvasImageView(context, BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	public ACanvasImageView getImageView() {
		return imageView;
	}
}
