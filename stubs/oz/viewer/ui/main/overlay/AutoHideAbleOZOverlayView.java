/*
 * Stand-in for the report viewer SDK's overlay framework: an overlay object with a view that can
 * be shown and hidden (without animation here).
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.view.View;

public abstract class AutoHideAbleOZOverlayView extends OverlayObject {

	private boolean autoHideEnable;
	private boolean autoHideCancel;

	protected AutoHideAbleOZOverlayView(OverlayLayout parent, int type) {
		super(parent, type);
	}

	protected abstract View getView();

	protected void addToOverlayView(OverlayLayout parent, View view) {
		parent.addView(view);
	}

	public Context getContext() {
		return getParent().getContext();
	}

	public void show() {
		autoHideCancel = true;
		getView().setVisibility(View.VISIBLE);
	}

	public void hide() {
		autoHideCancel = false;
		getView().setVisibility(View.INVISIBLE);
		OnHideAnimationEnd();
	}

	/** Called once the view is hidden. */
	protected void OnHideAnimationEnd() {
	}

	public boolean isShowing() {
		return getView() != null && getView().getVisibility() == View.VISIBLE;
	}

	/** Whether a show came after the last hide began. */
	public boolean isAutoHideCancel() {
		return autoHideCancel;
	}

	public boolean isAutoHideEnable() {
		return autoHideEnable;
	}

	public void setAutoHideEnable(boolean v) {
		autoHideEnable = v;
	}
}
