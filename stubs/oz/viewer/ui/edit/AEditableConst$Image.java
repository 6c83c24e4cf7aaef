/*
 * Stand-in for a missing class of the report viewer SDK: the editor's toolbar icons in the
 * assets, per comment mode (row) and off/on (column).
 */
package oz.viewer.ui.edit;

public class AEditableConst$Image {

	public static final String[][] TOOLBAR_COMMENT_ICON_PATH = {
			{"resource/icon_comment_pen@2x.png", "resource/icon_comment_pen_on@2x.png"},
			{"resource/icon_comment_highlight@2x.png", "resource/icon_comment_highlight_on@2x.png"},
			{"resource/icon_comment_eraser@2x.png", "resource/icon_comment_eraser_on@2x.png"},
			{"resource/icon_comment_fill@2x.png", "resource/icon_comment_fill_on@2x.png"},
			{"resource/icon_comment_fillpen@2x.png", "resource/icon_comment_fillpen_on@2x.png"}};
}
