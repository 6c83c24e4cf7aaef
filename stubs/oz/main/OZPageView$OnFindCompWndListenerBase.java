/*
 * Stand-in for a missing class of the report viewer SDK: a visitor of a page's input components
 * (OZPageView.findCompWnd). No caller reads the result it may leave, so none is kept.
 */
package oz.main;

import android.view.ViewGroup;

import oz.client.shape.ui.OZInputComponent;

public abstract class OZPageView$OnFindCompWndListenerBase {

	/** Called per component; true stops the search. */
	public abstract boolean OnFind(ViewGroup page, OZInputComponent component);

	public void setObjResult(Object result) {
	}
}
