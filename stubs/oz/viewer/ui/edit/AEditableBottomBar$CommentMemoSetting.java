/*
 * Stand-in for a missing interface of the report viewer SDK: the memo (text note) settings of the
 * comment toolbar, as AEditableBottomBar$BaseCommentAble implements them.
 */
package oz.viewer.ui.edit;

public interface AEditableBottomBar$CommentMemoSetting {

	int getMemoBackGroundAlpha();

	int getMemoFillColor();

	int getMemoFontColor();

	int getMemoFontSize();

	int getMemoFontStyle();

	int getMemoHalign();

	int getMemoTransParent();

	int getMemoValign();

	void updateMemoSetting();
}
