/*
 * Stand-in for the report viewer SDK's document command object of OZReportViewerImpl. It is handed
 * to the native engine (nativeDocument), which carries out every command, so all stay native.
 */
package oz.api;

public class OZRViewerCmdImpl extends OZRViewerCmd {

	@Override
	public native String TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg1, String arg2, String arg3);

	@Override
	public native float GetPaperWidth();

	@Override
	public native float GetPaperHeight();

	@Override
	public native String GetTitle();

	@Override
	public native Object GetGlobal(String name, int target);

	@Override
	public native boolean SetGlobal(String name, Object value, int target);

	@Override
	public native boolean SetChartStyle(String style);

	@Override
	public native boolean PingOZServer(String url, int timeout);
}
