/*
 * Stand-in for the report viewer SDK's overlay framework. Callers name the thumbnail view both as
 * ATableView.ThumbnailView and as ATableView$ThumbnailView; a class nested in ATableView itself
 * would clash with the second name, so the nested one lives here and extends the other.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.widget.LinearLayout;

public class ATableViewBase extends LinearLayout {

	public ATableViewBase(Context context) {
		super(context);
	}

	public static class ThumbnailView extends ATableView$ThumbnailView {

		public ThumbnailView(Context context, int pageIndex) {
			super(context, pageIndex);
		}
	}
}
