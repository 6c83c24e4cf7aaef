/*
 * Stand-in for the report viewer SDK's overlay framework (viewer UI drawn over the pages; the
 * native engine drives it and is not rebuilt): an object of an OverlayLayout, found by its type.
 */
package oz.viewer.ui.main.overlay;

public abstract class OverlayObject {

	private final OverlayLayout parent;
	private final int type;

	protected OverlayObject(OverlayLayout parent, int type) {
		this.parent = parent;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public OverlayLayout getParent() {
		return parent;
	}

	public void dispose() {
	}
}
