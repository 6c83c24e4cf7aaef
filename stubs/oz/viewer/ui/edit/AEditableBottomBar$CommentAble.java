/*
 * Stand-in for a missing class of the report viewer SDK: what the comment toolbar lets the
 * bottom bar show and do. As in its subclass AEditableBottomBar$BaseCommentAble, the defaults
 * show every option, ask before erasing and do nothing else; the engine's toolbar overrides them.
 */
package oz.viewer.ui.edit;

public abstract class AEditableBottomBar$CommentAble {


	/** Clears the comments, asking first when confirm is set. */
	public void CommentConfirmClearForScript(boolean confirm) {
	}

	public boolean IsEraserConfirm() {
		return true;
	}

	public boolean IsVisibleColor() {
		return true;
	}

	public boolean IsVisibleEraserAll() {
		return true;
	}

	public boolean IsVisibleImage() {
		return true;
	}

	public boolean IsVisibleMemo() {
		return true;
	}

	public boolean IsVisibleThick() {
		return true;
	}

	public void SetCommentShow(boolean show) {
	}
}
