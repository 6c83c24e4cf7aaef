/*
 * Stand-in for the report viewer SDK's viewer type. The core (Script, GetInformation, ReBind,
 * CreateReportEx, Document, onActivityResult, dispose) is abstract; the other forms are written in
 * terms of it. What only the native engine can do (report repository preload, export to memory)
 * is refused here and done by OZReportViewerImpl.
 */
package oz.api;

import android.app.Activity;
import android.content.Intent;

import java.io.InputStream;
import java.util.Hashtable;

public abstract class OZReportViewer {

	private OZReportCommandListener listener;

	/** Runs a viewer command such as "movereport=1" or "zoom_all=200". */
	public abstract void Script(String script);

	/** Answers a query such as "REPORT_COUNT" or "INPUT_JSON_AT=0"; "" when unknown. */
	public abstract String GetInformation(String infoName);

	/** Binds new data (binding "data": connection.* parameters split by szFormat) to one report. */
	public abstract void ReBind(int index, String binding, String data, String szFormat, boolean isRefreshName);

	/** Opens the reports of params (lines split by separator). */
	public abstract void CreateReportEx(String params, String separator);

	public abstract OZRViewerCmd Document();

	/** Hands the result of an activity that the viewer started (camera, gallery) back to it. */
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void dispose();

	/** Sets up the engine; a viewer without one needs nothing. */
	protected void initInstance() {
	}

	/** Runs script at a resolution with option flags; 0 when done. This viewer only runs it. */
	public int ScriptEx(String script, String resolution, String optionFlag) {
		Script(script);
		return 0;
	}

	public void ReBind(int index, String binding, String data, String szFormat) {
		ReBind(index, binding, data, szFormat, true);
	}

	public void ReBind(int index, String binding, String data, boolean isRefreshName) {
		ReBind(index, binding, data, "\n", isRefreshName);
	}

	public void ReBind(int index, String binding, String data) {
		ReBind(index, binding, data, "\n", true);
	}

	public void CreateReport(String params) {
		CreateReportEx(params);
	}

	public void CreateReportEx(String params) {
		CreateReportEx(params, "\n");
	}

	/** Opens the reports of params in place of the open ones. */
	public void NewReport(String params, String separator) {
		Script("closeall");
		CreateReportEx(params, separator);
	}

	public OZReportCommandListener getListener() {
		return listener;
	}

	public void setListener(OZReportCommandListener listener) {
		this.listener = listener;
	}

	/** No help page is shown without the engine's viewer UI. */
	public void setHelpURL(String url) {
	}

	public Hashtable GetMemoryStreamByExport(String strLanguage, String strUrl) {
		throw new UnsupportedOperationException("export needs the report engine");
	}

	public void preLoadRepositoryInitParam(String key, String value) {
		throw new UnsupportedOperationException("no report repository without the report engine");
	}

	public void preLoadRepositoryAddItem(String key, String value) {
		throw new UnsupportedOperationException("no report repository without the report engine");
	}

	public void preLoadRepositoryAddBinary(String streamNm, InputStream bin, boolean bRemove) {
		throw new UnsupportedOperationException("no report repository without the report engine");
	}

	public byte[] preLoadRepositoryStart() {
		throw new UnsupportedOperationException("no report repository without the report engine");
	}

	public byte[] preLoadRepositoryResponse(byte[] data) {
		throw new UnsupportedOperationException("no report repository without the report engine");
	}

	public boolean preLoadRepositoryDownload() {
		throw new UnsupportedOperationException("no report repository without the report engine");
	}

	public String preLoadRepositoryGetLastError() {
		throw new UnsupportedOperationException("no report repository without the report engine");
	}

	// ---- document commands (Document()) ----

	public Object Document_GetGlobal(String strName) {
		return Document().GetGlobal(strName);
	}

	public Object Document_GetGlobal(String strName, int nTarget) {
		return Document().GetGlobal(strName, nTarget);
	}

	public boolean Document_SetGlobal(String strName, Object obj) {
		return Document().SetGlobal(strName, obj);
	}

	public boolean Document_SetGlobal(String strName, Object obj, int nTarget) {
		return Document().SetGlobal(strName, obj, nTarget);
	}

	public boolean Document_PingOZServer(String server) {
		return Document().PingOZServer(server);
	}

	public boolean Document_PingOZServer(String url, int socket_timeout) {
		return Document().PingOZServer(url, socket_timeout);
	}

	public float Document_GetPaperHeight() {
		return Document().GetPaperHeight();
	}

	public float Document_GetPaperWidth() {
		return Document().GetPaperWidth();
	}

	public String Document_GetTitle() {
		return Document().GetTitle();
	}

	public boolean Document_SetChartStyle(String chartStyle) {
		return Document().SetChartStyle(chartStyle);
	}

	public String Document_TriggerExternalEvent() {
		return Document().TriggerExternalEvent();
	}

	public String Document_TriggerExternalEvent(String eventName) {
		return Document().TriggerExternalEvent(eventName);
	}

	public String Document_TriggerExternalEvent(String eventName, String arg) {
		return Document().TriggerExternalEvent(eventName, arg);
	}

	public String Document_TriggerExternalEvent(String eventName, String arg1, String arg2) {
		return Document().TriggerExternalEvent(eventName, arg1, arg2);
	}

	public String Document_TriggerExternalEvent(String eventName, String arg1, String arg2, String arg3) {
		return Document().TriggerExternalEvent(eventName, arg1, arg2, arg3);
	}

	public String Document_TriggerExternalEventByDocIndex(int docIndex) {
		return Document().TriggerExternalEventByDocIndex(docIndex);
	}

	public String Document_TriggerExternalEventByDocIndex(int docIndex, String eventName) {
		return Document().TriggerExternalEventByDocIndex(docIndex, eventName);
	}

	public String Document_TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg) {
		return Document().TriggerExternalEventByDocIndex(docIndex, eventName, arg);
	}

	public String Document_TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg1, String arg2) {
		return Document().TriggerExternalEventByDocIndex(docIndex, eventName, arg1, arg2);
	}

	public String Document_TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg1, String arg2, String arg3) {
		return Document().TriggerExternalEventByDocIndex(docIndex, eventName, arg1, arg2, arg3);
	}

	public String Document_TriggerLocationUpdated(String strLatitude, String strLongitude) {
		return Document().TriggerLocationUpdated(strLatitude, strLongitude);
	}

	public String Document_TriggerLocationUpdatedByDocIndex(int docIndex, String strLatitude, String strLongitude) {
		return Document().TriggerLocationUpdatedByDocIndex(docIndex, strLatitude, strLongitude);
	}
}
