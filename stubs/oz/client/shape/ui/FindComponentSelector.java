/*
 * Stand-in for a missing class of the report viewer SDK: a test applied by OZPageView.findComp to
 * the components of a page, with each one's bounds.
 */
package oz.client.shape.ui;

public abstract class FindComponentSelector {

	/** Whether this component is the one looked for. */
	public abstract boolean onFoundComponent(OZComponent component, float left, float top, float right, float bottom);
}
