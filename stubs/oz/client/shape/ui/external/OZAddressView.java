/*
 * Stand-in for the report viewer SDK's address input plug-in type. An address module class,
 * loaded by name and built with a Context, implements it; none ships here.
 */
package oz.client.shape.ui.external;

import android.view.View;

import oz.client.shape.ui.OZAddressViewListener;

public interface OZAddressView {

	/** The view to put in the input dialog. */
	View getRealView();

	/** The chosen address, its parts joined by separator. */
	String getResult(String separator);

	void setResult(String value);

	void setAddressListener(OZAddressViewListener listener);
}
