/*
 * Stand-in for the report viewer SDK's overlay framework: the comment layer's images. An image the
 * user picked for a comment is shown on the comment panel of the overlay.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ACommentManager {

	static final int COMMENT_PANEL_ID = 23000;

	private final OverlayLayout layout;

	ACommentManager(OverlayLayout layout) {
		this.layout = layout;
	}

	/** Shows bitmap on the comment panel, centred. */
	public void openImage(Bitmap bitmap) {
		ImageView image = new ImageView(layout.getContext());
		image.setImageBitmap(bitmap);
		((FrameLayout) layout.findLayout(COMMENT_PANEL_ID)).addView(image, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
	}
}
