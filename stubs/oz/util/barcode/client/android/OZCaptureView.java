/*
 * Stand-in for the report viewer SDK's barcode capture view. Decoding belongs to the SDK's
 * barcode engine, which is not rebuilt: this view holds the result field (filled by hand or by
 * the caller) and runs the camera preview, which its button starts and stops.
 */
package oz.util.barcode.client.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Collection;

import oz.client.shape.ui.ICEditWnd;
import oz.util.barcode.BarcodeFormat;

public class OZCaptureView extends LinearLayout implements View.OnClickListener {

	private final String[] result;
	private final EditText resultEdit;
	private Camera camera;

	/** @param result result[0] receives the text of the field when the preview stops */
	public OZCaptureView(Context context, Dialog dialog, String[] result, ICEditWnd owner) {
		super(context);
		setOrientation(VERTICAL);
		this.result = result;
		resultEdit = new EditText(context);
		addView(resultEdit);
	}

	public void setText(String text) {
		resultEdit.setText(text);
	}

	public EditText getResultEdit() {
		return resultEdit;
	}

	/** Nothing is decoded here (see above), so the formats are not kept. */
	public void setDecodeFormats(Collection<BarcodeFormat> decodeFormats) {
	}

	/** The largest preview size that fits the screen, as width x height. */
	public Point getPreviewSize(Camera.Parameters parameters, Point screen) {
		Point best = new Point(screen.x, screen.y);
		long bestArea = 0;
		for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
			long area = (long) s.width * s.height;
			if (s.width <= Math.max(screen.x, screen.y) && s.height <= Math.max(screen.x, screen.y) && area > bestArea) {
				bestArea = area;
				best = new Point(s.width, s.height);
			}
		}
		return best;
	}

	/** The scan button: starts the preview, or stops it when running. */
	@Override
	public void onClick(View v) {
		if (camera != null) {
			stopPreview();
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewTexture(new SurfaceTexture(0));
			camera.startPreview();
		} catch (Exception e) {
			Log.e("OZViewer", "barcode preview failed : " + e.getMessage());
			camera = null;
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (result != null && result.length > 0) {
			result[0] = resultEdit.getText().toString();
		}
	}
}
