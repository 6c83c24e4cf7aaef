/*
 * Stand-in for a missing class of the report viewer SDK: a visitor of a page's input components
 * (OZPageView.findCompWnd) that can leave a result for the caller.
 */
package oz.main;

import android.view.ViewGroup;

import oz.client.shape.ui.OZInputComponent;

public abstract class OZPageView$OnFindCompWndListenerBase {

	private Object objResult;

	/** Called per component; true stops the search. */
	public abstract boolean OnFind(ViewGroup page, OZInputComponent component);

	public void setObjResult(Object result) {
		objResult = result;
	}

	public Object getObjResult() {
		return objResult;
	}
}
