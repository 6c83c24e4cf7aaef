/*
 * Stand-in for a missing class of the report viewer SDK: one sign pad of a group sign pad, with
 * its sign view.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class OZSignPadGroupKeyPadWndView extends FrameLayout {

	private final ICSignPadWnd parent;
	private final OZSignView signView;

	public OZSignPadGroupKeyPadWndView(Context context, ICSignPadWnd parent, OZSignView signView) {
		super(context);
		this.parent = parent;
		this.signView = signView;
		addView(signView);
	}

	public ICSignPadWnd getICParent() {
		return parent;
	}

	public OZSignView getSignView() {
		return signView;
	}
}
