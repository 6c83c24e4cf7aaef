/*
 * Stand-in for a missing class of the report viewer SDK: the pages of the save dialog (file
 * choice at fileSelectNum, options at optionNum), flipped with a slide, and the host that shows
 * the dialog.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class OZSaveViewFlipper extends ViewFlipper {

	/** What shows the save dialog. */
	public interface Host {
		/** Shows a loading indicator of the given kind. */
		void addLoadDialog(int kind);

		void closeDlg();
	}

	public final Host activity;
	public int fileSelectNum;
	public int optionNum = 1;

	public OZSaveViewFlipper(Context context, Host host) {
		super(context);
		activity = host;
	}

	public void setEffect(int effect) {
		int dir = effect == SideFrameLayout.EFFECT_LTR ? -1 : 1;
		setInAnimation(slide(dir, 0));
		setOutAnimation(slide(0, -dir));
	}

	private static Animation slide(float fromX, float toX) {
		TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		a.setDuration(300);
		return a;
	}
}
