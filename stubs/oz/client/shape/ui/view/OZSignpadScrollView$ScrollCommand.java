/*
 * Stand-in for a missing interface of the report viewer SDK: one scroll direction of
 * OZSignpadScrollView, which its scroll bar reads.
 */
package oz.client.shape.ui.view;

public interface OZSignpadScrollView$ScrollCommand {

	void scrollTo(int position);

	int getScrollPosition();

	/** Largest position, 0 when the content fits. */
	int getScrollRange();
}
