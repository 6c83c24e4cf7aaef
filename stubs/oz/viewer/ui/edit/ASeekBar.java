/*
 * Stand-in for a missing class of the report viewer SDK: the editor's pen bar, a seek bar of the
 * chosen pen's thickness drawn in its colour.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.SeekBar;

public class ASeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	private final AEditableBaseView baseView;
	private final ASeekBar$ASeekBarHandler handler = new ASeekBar$ASeekBarHandler(this);
	private boolean fixed;

	public ASeekBar(Context context, AEditableBaseView baseView) {
		super(context);
		this.baseView = baseView;
		setMax(30);
		setOnSeekBarChangeListener(this);
	}

	public AEditableBaseView getBaseView() {
		return baseView;
	}

	/** A bar thick pixels high in color. */
	public Drawable makeProgressDrawable(int thick, int color) {
		GradientDrawable bar = new GradientDrawable();
		bar.setColor(color);
		bar.setSize(1, Math.max(1, thick));
		return bar;
	}

	/** A fixed thickness cannot be changed by the bar. */
	public void setFixedEnabled(boolean fixed) {
		this.fixed = fixed;
		setEnabled(!fixed);
	}

	public void requestRefresh() {
		handler.requestRefresh();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && !fixed) {
			baseView.setSelectedPenThick(Math.max(1, progress));
			requestRefresh();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
