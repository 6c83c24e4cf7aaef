/*
 * Stand-in for a missing interface of the report viewer SDK: what the bill (amount) keyboard asks
 * of its text field.
 */
package oz.client.shape.ui;

import java.util.ArrayList;

public interface BillKeyboardListener {

	void requestCompare(ArrayList<String> keyTextList);

	void requestAddress(String findString);

	void requestCamera(String findString, int findProcess);

	void requestDisplayAmount();

	void requestUpdate();

	void requestDelete();

	void onKeyChanged();
}
