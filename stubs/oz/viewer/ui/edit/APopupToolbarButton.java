/*
 * Stand-in for a missing class of the report viewer SDK: a button of the editor's bottom bar.
 * Type 1 is the pen (APopupToolbarButton$PenButtonState); 0 hand, 2 erase all, 3 memo and 4 image
 * tell the editor which tool was chosen.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;

import java.io.InputStream;

import oz.main.OZStorage;

public class APopupToolbarButton extends ImageButton implements View.OnClickListener {

	private final int type;
	private final AEditableBaseView baseView;
	private final APopupToolbarButton$OnOffAbleButtonState state;

	public APopupToolbarButton(Context context, int type, AEditableBaseView baseView) {
		super(context);
		this.type = type;
		this.baseView = baseView;
		state = type == 1 ? new APopupToolbarButton$PenButtonState() : null;
		setOnClickListener(this);
	}

	public int getType() {
		return type;
	}

	@Override
	public void onClick(View v) {
		if (state != null) {
			state.OnClick(baseView, this);
		} else {
			baseView.onToolbarButton(type);
		}
		baseView.getBottomBar().setModeBackground();
	}

	/** Reloads the icon when the editor's state changed it. */
	public void updateState() {
		if (state == null) {
			return;
		}
		state.checkUpdate(baseView);
		if (state.takeNeedUpdate()) {
			try {
				InputStream in = getContext().getAssets().open(OZStorage.getImagePath(state.getImagePath()));
				setImageDrawable(new BitmapDrawable(getResources(), in));
				in.close();
			} catch (Exception e) {
				setContentDescription(state.getImagePath());
			}
		}
	}
}
