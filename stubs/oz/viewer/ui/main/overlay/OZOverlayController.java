/*
 * Stand-in for the report viewer SDK's overlay framework: an overlay object without a view, which
 * works on the OZOverlayLayout it belongs to.
 */
package oz.viewer.ui.main.overlay;

public abstract class OZOverlayController extends OverlayObject {

	protected OZOverlayController(OverlayLayout parent, int type) {
		super(parent, type);
	}

	public OZOverlayLayout getOZParent() {
		return (OZOverlayLayout) getParent();
	}

	/** Repaints and busy state of the viewer this controller serves. */
	public AOverlayHandler getHandlerInstance() {
		return getOZParent().getHandlerInstance();
	}

	/** The id of the viewer this controller serves. */
	public int getViewerID() {
		return getOZParent().getViewerID();
	}
}
