/*
 * Stand-in for the report viewer SDK's image picker component (camera and gallery input of a
 * report). Members are added as the SDK's files use them.
 */
package oz.client.shape.ui;

import android.content.Context;

public class ICImagePickerWnd extends OZInputComponent {

	private boolean middle;

	public ICImagePickerWnd(Context context) {
		super(context, 82);
	}

	/** Whether the camera icon sits in the middle of the component. */
	public boolean isMiddle() {
		return middle;
	}
}
