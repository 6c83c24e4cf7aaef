/*
 * Stand-in for a missing class of the report viewer SDK: one saved revision of a document.
 */
package oz.viewer.ui.history;

public class HistoryNavigationData {

	public final String fileName;
	public final String dateTime;
	public final long docVerIndex;
	public final long faceVerIndex;
	public final String undo;

	public HistoryNavigationData(String fileName, String dateTime, long docVerIndex, long faceVerIndex, String undo) {
		this.fileName = fileName;
		this.dateTime = dateTime;
		this.docVerIndex = docVerIndex;
		this.faceVerIndex = faceVerIndex;
		this.undo = undo;
	}

	/** The document version this revision is. */
	public int getRevisionVersion() {
		return (int) docVerIndex;
	}
}
