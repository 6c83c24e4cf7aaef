/*
 * Stand-in for the report viewer SDK's overlay framework: which screen tool is chosen (hand for
 * scrolling, comment, comment fill, comment memo).
 */
package oz.viewer.ui.main.overlay;

public class AScreenToolController extends OZOverlayController {

	public static final int TOOL_HAND = 0;
	public static final int TOOL_COMMENT = 1;
	public static final int TOOL_COMMENT_FILL = 2;
	public static final int TOOL_COMMENT_MEMO = 3;

	private int tool = TOOL_HAND;

	public AScreenToolController(OverlayLayout parent) {
		super(parent, 10002);
	}

	public void setCommentMode() {
		tool = TOOL_COMMENT;
	}

	public void setCommentFillMode() {
		tool = TOOL_COMMENT_FILL;
	}

	public void setCommentMemoMode() {
		tool = TOOL_COMMENT_MEMO;
	}

	public boolean isCommentMemoMode() {
		return tool == TOOL_COMMENT_MEMO;
	}

	public boolean isHandMode() {
		return tool == TOOL_HAND;
	}

	public boolean isCommentMode() {
		return tool != TOOL_HAND;
	}

	public boolean isCommentFillMode() {
		return tool == TOOL_COMMENT_FILL;
	}
}
