/*
 * Stand-in for a missing class of the report viewer SDK: a memo object of the image editor, from
 * its saved form {"type":"memo","text":"..."}.
 */
package oz.viewer.ui.edit;

import android.content.Context;

import org.json.JSONObject;

public class AControllerMemo {

	private final ACanvasMemoView memoView;

	public AControllerMemo(Context context, JSONObject saved, AEditableBaseView baseView) {
		memoView = new ACanvasMemoView(context, saved.optString("text"));
	}

	public ACanvasMemoView getMemoView() {
		return memoView;
	}
}
