/*
 * Toolbar state for the comment pen button. A click from another mode switches the editor to
 * comment mode, while a click in comment mode or comment-fill mode opens the comment tool window.
 * checkUpdate mirrors the bottom bar's comment flag and the view's comment mode, and getImagePath
 * picks the icon from both.
 */
package oz.viewer.ui.edit;

class APopupToolbarButton$PenButtonState extends APopupToolbarButton$OnOffAbleButtonState {
	/**
	 * Starts at -1, so the first checkUpdate always marks the button for update.
	 */
	private int mMode;

	public APopupToolbarButton$PenButtonState() {
		super();

		mMode = -1;
	}

	private int getMode() {
		return mMode;
	}

	private void setMode(int value) {
		if(getMode() != value) {
			mMode = value;
			setNeedUpdate();
		}
	}

	@Override
	public void OnClick(AEditableBaseView view, APopupToolbarButton button) {
		AEditableBaseView.m_selectedObject = null;

		// Both flags are read before setCommentMode, so the branch depends on the state before
		// this click.
		boolean bIsCommentMode = (view.getMode() == AEditableBaseView.MODE_COMMENT);
		boolean bIsCommentFillMode = ((view.getBottomBar().isFromComment()) && (view.getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController().isCommentFillMode()));

		view.getBottomBar().setCommentMode();
		if(!bIsCommentMode && !bIsCommentFillMode) {
			view.repaint();
			view.setMode(AEditableBaseView.MODE_COMMENT);
			view.getBottomBar().setModeBackground();

		} else {
			view.showCommentToolWnd();
		}
	}

	@Override
	public void checkUpdate(AEditableBaseView view) {
		setIsOn(view.getBottomBar().isCommentMode());
		setMode(view.getCommentMode());
	}

	@Override
	public String getImagePath() {
		// mMode is clamped to the icon table, so -1 selects row 0.
		return AEditableConst$Image.TOOLBAR_COMMENT_ICON_PATH[Math.min(Math.max(0, mMode), AEditableConst$Image.TOOLBAR_COMMENT_ICON_PATH.length - 1)][getOnOffIndex()];
	}
}
