/*
 * Stand-in for the report viewer SDK's editor view (image editing of an image picker, comment
 * editing of a page): the canvas with its image, memo and comment layers, the bottom bar and the
 * pen bar, and the editor state they share (mode, pen, sizes, the drawing rectangle).
 * Modes: 10001 comment (drawing), 10002 hand (moving objects). Comment modes: 0 pen,
 * 1 highlighter, 2 eraser, 3 fill, 4 fill pen.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.main.MainFrameView;

public class AEditableBaseView extends FrameLayout {

	public static final int MODE_COMMENT = 10001;
	public static final int MODE_HAND = 10002;

	/** The image or memo object being moved, if any. */
	public static Object m_selectedObject;

	private final ICImagePickerWnd picker;
	private final AEditableBottomBar bottomBar;
	private final ASeekBar penSeekBar;
	private final AImageToolController imageToolController = new AImageToolController(this);
	private final float canvasWidth;
	private int mode = MODE_HAND;
	private int commentMode;
	private int[] penColor = {Color.BLACK, Color.YELLOW, Color.WHITE, Color.BLUE, Color.BLUE};
	private int[] penThick = {3, 12, 20, 1, 3};
	private int editableViewWidth;
	private int editableViewHeight;
	private RectF dstRect = new RectF();
	private View popupParent;

	public float m_canvasW = 1;
	public AControllerImage m_ctrlImage;
	public AControllerMemo m_ctrlMemo;
	public ArrayList m_ctrlArrayList = new ArrayList();
	public AEditableCanvasView m_imageEditor_middle_Layout;

	/** @param picker the image picker whose picture is edited, or null for page comments */
	public AEditableBaseView(Context context, ICImagePickerWnd picker, MainFrameView frame, float compWidth, float compHeight) {
		super(context);
		this.picker = picker;
		canvasWidth = compWidth;
		m_imageEditor_middle_Layout = new AEditableCanvasView(context, this, compWidth, compHeight);
		addView(m_imageEditor_middle_Layout);
		bottomBar = new AEditableBottomBar(context, this, picker != null, new AEditableBottomBar$BaseCommentAble(), frame);
		addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
		penSeekBar = new ASeekBar(context, this);
		penSeekBar.setVisibility(View.INVISIBLE);
		addView(penSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP));
	}

	public ICImagePickerWnd getICImagePickerWnd() {
		return picker;
	}

	public AEditableBottomBar getBottomBar() {
		return bottomBar;
	}

	public ASeekBar getPenSeekBar() {
		return penSeekBar;
	}

	public AImageToolController getImageToolController() {
		return imageToolController;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getCommentMode() {
		return commentMode;
	}

	public void setCommentMode(int commentMode) {
		this.commentMode = commentMode;
		penSeekBar.requestRefresh();
	}

	public boolean isCommentEraser() {
		return commentMode == 2;
	}

	public boolean isCommentFill() {
		return commentMode == 3;
	}

	public int getSelectedPenColor() {
		return penColor[commentMode];
	}

	public int getSelectedPenThick() {
		return penThick[commentMode];
	}

	public void setSelectedPenThick(int thick) {
		penThick[commentMode] = thick;
	}

	/** Shows the pen bar (thickness and colour of the chosen pen). */
	public void showCommentToolWnd() {
		popupParent = penSeekBar;
		penSeekBar.requestRefresh();
	}

	public View getPopupParent() {
		return popupParent;
	}

	/** Enables the colour and thickness parts of the pen bar. */
	public void setButtonProperties(View parent, boolean colorEnabled, boolean thickEnabled) {
		if (parent != null) {
			parent.setEnabled(colorEnabled || thickEnabled);
		}
	}

	/** A bottom bar tool other than the pen: 0 hand, 2 erase all, 3 memo, 4 image. */
	void onToolbarButton(int type) {
		if (type == 0) {
			bottomBar.setHandMode();
			setMode(MODE_HAND);
		} else if (type == 2) {
			bottomBar.callAlertDlg();
		}
		repaint();
	}

	public void repaint() {
		m_imageEditor_middle_Layout.invalidate();
		invalidate();
	}

	public RectF getDstRect() {
		return dstRect;
	}

	public void createDstRect() {
		dstRect = new RectF();
	}

	/** Width of the edited picture or page in its own units. */
	public float getCanvasWidth() {
		return canvasWidth;
	}

	public int getEditableViewWidth() {
		return editableViewWidth;
	}

	public void setEditableViewWidth(int width) {
		editableViewWidth = width;
	}

	public int getEditableViewHeight() {
		return editableViewHeight;
	}

	public void setEditableViewHeight(int height) {
		editableViewHeight = height;
	}
}
