package m.client.library.plugin.viewer;

import android.app.Activity;

/**
 * Stand-in for the MuPDF viewer activity (a native PDF renderer that is not part of this project).
 * It only carries the extra's name that WNInterfaceViewer puts the file path under; it renders nothing.
 */
public class MuPDFActivity extends Activity {
	public static final String EXTRA_PDFFILENAME = "pdfFileName";
}
