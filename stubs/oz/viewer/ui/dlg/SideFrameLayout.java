/*
 * Stand-in for a missing class of the report viewer SDK: the slide directions of the save
 * dialog's pages.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.widget.FrameLayout;

public class SideFrameLayout extends FrameLayout {

	/** Slides in from the left (going back). */
	public static final int EFFECT_LTR = 1;
	/** Slides in from the right (going forward). */
	public static final int EFFECT_RTL = 2;

	public SideFrameLayout(Context context) {
		super(context);
	}
}
