/*
 * Stand-in for the report viewer SDK's overlay framework: the panel of report parameters. Its
 * rows come from the native engine, so it stays empty here.
 */
package oz.viewer.ui.main.overlay;

import android.view.View;
import android.widget.LinearLayout;

public class AParameterManager extends AutoHideAbleOZOverlayView {

	private final LinearLayout rows;

	public AParameterManager(OverlayLayout parent) {
		super(parent, 4);
		rows = new LinearLayout(parent.getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected View getView() {
		return rows;
	}
}
