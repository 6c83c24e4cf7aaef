/*
 * Stand-in for the report viewer SDK's overlay framework: the layer over the pages that holds
 * the overlay objects by type and their views, and panels found by id.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

public class OverlayLayout extends FrameLayout {

	private final SparseArray<OverlayObject> objects = new SparseArray<>();

	public OverlayLayout(Context context) {
		super(context);
	}

	public void addOverlayObject(OverlayObject object) {
		removeOverlayObject(objects.get(object.getType()));
		objects.put(object.getType(), object);
		if (object instanceof AutoHideAbleOZOverlayView) {
			AutoHideAbleOZOverlayView view = (AutoHideAbleOZOverlayView) object;
			view.addToOverlayView(this, view.getView());
		}
	}

	public void removeOverlayObject(OverlayObject object) {
		if (object == null || objects.get(object.getType()) != object) {
			return;
		}
		objects.remove(object.getType());
		if (object instanceof AutoHideAbleOZOverlayView) {
			View view = ((AutoHideAbleOZOverlayView) object).getView();
			if (view != null && view.getParent() instanceof android.view.ViewGroup) {
				((android.view.ViewGroup) view.getParent()).removeView(view);
			}
		}
		object.dispose();
	}

	public OverlayObject findOverlayObject(int type) {
		return objects.get(type);
	}

	/** The object whose view is the target of a view event; same lookup by type. */
	public OverlayObject findOverlayView(int type) {
		return findOverlayObject(type);
	}

	/** A panel of this layer by id, created empty on first use. */
	public View findLayout(int id) {
		View panel = findViewById(id);
		if (panel == null) {
			panel = new FrameLayout(getContext());
			panel.setId(id);
			addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		return panel;
	}
}
