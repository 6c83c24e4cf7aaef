/*
 * Stand-in for the report viewer SDK's overlay framework: the thumbnail of one page, which the
 * native engine draws into (ANativeController.drawThumbnail).
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.widget.ImageView;

public class ATableView$ThumbnailView extends ImageView {

	private final int pageIndex;

	public ATableView$ThumbnailView(Context context, int pageIndex) {
		super(context);
		this.pageIndex = pageIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}
}
