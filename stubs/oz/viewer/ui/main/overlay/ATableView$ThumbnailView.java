/*
 * Stand-in for the report viewer SDK's overlay framework: the thumbnail of one page, which the
 * native engine draws into (ANativeController.drawThumbnail).
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.widget.ImageView;

public class ATableView$ThumbnailView extends ImageView {

	public ATableView$ThumbnailView(Context context, int pageIndex) {
		super(context);
	}
}
