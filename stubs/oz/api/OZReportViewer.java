/*
 * Stand-in for the report viewer SDK's viewer type: the members that callers use.
 */
package oz.api;

import android.app.Activity;
import android.content.Intent;

public abstract class OZReportViewer {

	/** Runs a viewer command such as "movereport=1" or "zoom_all=200". */
	public abstract void Script(String script);

	/** Answers a query such as "REPORT_COUNT" or "INPUT_JSON_AT=0"; "" when unknown. */
	public abstract String GetInformation(String infoName);

	/** Binds new data (binding "data": connection.* parameters split by szFormat) to one report. */
	public abstract void ReBind(int index, String binding, String data, String szFormat);

	public abstract OZRViewerCmd Document();

	/** Hands the result of an activity that the viewer started (camera, gallery) back to it. */
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void dispose();
}
