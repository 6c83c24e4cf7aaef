/*
 * Stand-in for a missing class of the report viewer SDK: the image editor's drawings (images,
 * memos, comment strokes) as a whole.
 */
package oz.viewer.ui.edit;

public class AImageToolController {

	private final AEditableBaseView baseView;

	AImageToolController(AEditableBaseView baseView) {
		this.baseView = baseView;
	}

	/** Removes every image, memo and stroke drawn on the picture. */
	public void clearDrawings() {
		baseView.m_ctrlArrayList.clear();
		baseView.m_ctrlImage = null;
		baseView.m_ctrlMemo = null;
		baseView.m_imageEditor_middle_Layout.removeAllViews();
		baseView.m_imageEditor_middle_Layout.m_commentCanvas = null;
		baseView.repaint();
	}
}
