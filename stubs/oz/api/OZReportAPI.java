/*
 * Stand-in for the report viewer SDK's entry point. The real viewer renders in native code
 * (libozrv), which is not rebuilt; createViewer hands out OZMemoryReportViewer, a plain Java
 * viewer that keeps each report's inputs in memory.
 */
package oz.api;

import android.view.ViewGroup;

public class OZReportAPI {

	/**
	 * @param params newline-separated key=value lines (connection.*, viewer.*, and childN. for
	 *               the reports after the first)
	 */
	public static OZReportViewer createViewer(ViewGroup parent, OZReportCommandListener listener, String params) {
		OZMemoryReportViewer viewer = new OZMemoryReportViewer(parent, listener);
		viewer.CreateReport(params);
		return viewer;
	}
}
