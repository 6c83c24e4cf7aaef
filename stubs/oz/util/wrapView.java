/*
 * Stand-in for a missing class of the report viewer SDK: a view queued by OZDialogBuilder with the
 * id of the layout it goes into and its priority (negative: vertical pass).
 */
package oz.util;

import android.view.View;

class wrapView {

	final View view;
	final int layout;
	final int priority;

	wrapView(View view, int layout, int priority) {
		this.view = view;
		this.layout = layout;
		this.priority = priority;
	}
}
