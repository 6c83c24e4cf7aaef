/*
 * Stand-in for a missing interface of the report viewer SDK: events of an address plug-in view.
 */
package oz.client.shape.ui;

public interface OZAddressViewListener {

	void onAddressEvent(int event);
}
