/*
 * Stand-in for a missing class of the report viewer SDK: an image placed on the edited picture.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ACanvasImageView extends ImageView {

	public ACanvasImageView(Context context, Bitmap image) {
		super(context);
		setImageBitmap(image);
	}
}
