/*
 * Stand-in for a missing class of the report viewer SDK: a dialog to type a barcode by hand for a
 * text field; OK puts it into the field.
 */
package oz.viewer.ui.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import oz.client.shape.ui.ICEditWnd;
import oz.resource.OZAndroidResource;

public class OZBarcodeInputDialog {

	private final EditText input;
	private final AlertDialog dialog;

	public OZBarcodeInputDialog(Context context, final ICEditWnd owner, boolean isMultiLine, String text) {
		input = new EditText(context);
		input.setSingleLine(!isMultiLine);
		input.setText(text);
		dialog = new AlertDialog.Builder(context).setView(input)
				.setPositiveButton(OZAndroidResource.getResource("ok.label"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						owner.chooseConfirmAction(input.getText().toString());
					}
				})
				.setNegativeButton(OZAndroidResource.getResource("cancel.label"), null).create();
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowingDialog() {
		return dialog.isShowing();
	}

	public void closeShowingDialog() {
		dialog.dismiss();
	}

	public EditText getBarcodeInputEditText() {
		return input;
	}

	/** The clear button: empties the typed barcode. */
	public void performInitBtnClick() {
		input.setText("");
	}
}
