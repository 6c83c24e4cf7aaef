/*
 * Stand-in for a missing class of the report viewer SDK: one item of a combo box, with its text
 * and its selection now and before the last change.
 */
package oz.client.shape.ui;

class ComboData {

	String text;
	boolean selected;
	boolean oldSelected;

	boolean isChanged() {
		return selected != oldSelected;
	}
}
