/*
 * Stand-in for a missing class of the report viewer SDK: a text memo placed on the edited picture.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.widget.TextView;

public class ACanvasMemoView extends TextView {

	public ACanvasMemoView(Context context, String text) {
		super(context);
		setText(text);
	}
}
