/*
 * Stand-in for the report viewer SDK's document command object (OZReportViewer.Document()).
 * External events all reach TriggerExternalEventByDocIndex (doc index -1: the current report);
 * report globals are kept per target (-1: all reports); PingOZServer makes an HTTP request.
 */
package oz.api;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public abstract class OZRViewerCmd {

	private final HashMap<String, Object> globals = new HashMap<>();

	/** Hands an external event with up to three arguments to a report; returns its answer. */
	public abstract String TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg1, String arg2, String arg3);

	public abstract float GetPaperWidth();

	public abstract float GetPaperHeight();

	public abstract String GetTitle();

	public String TriggerExternalEvent() {
		return TriggerExternalEventByDocIndex(-1, "", "", "", "");
	}

	public String TriggerExternalEvent(String eventName) {
		return TriggerExternalEventByDocIndex(-1, eventName, "", "", "");
	}

	public String TriggerExternalEvent(String eventName, String arg) {
		return TriggerExternalEventByDocIndex(-1, eventName, arg, "", "");
	}

	public String TriggerExternalEvent(String eventName, String arg1, String arg2) {
		return TriggerExternalEventByDocIndex(-1, eventName, arg1, arg2, "");
	}

	public String TriggerExternalEvent(String eventName, String arg1, String arg2, String arg3) {
		return TriggerExternalEventByDocIndex(-1, eventName, arg1, arg2, arg3);
	}

	public String TriggerExternalEventByDocIndex(int docIndex) {
		return TriggerExternalEventByDocIndex(docIndex, "", "", "", "");
	}

	public String TriggerExternalEventByDocIndex(int docIndex, String eventName) {
		return TriggerExternalEventByDocIndex(docIndex, eventName, "", "", "");
	}

	public String TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg) {
		return TriggerExternalEventByDocIndex(docIndex, eventName, arg, "", "");
	}

	public String TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg1, String arg2) {
		return TriggerExternalEventByDocIndex(docIndex, eventName, arg1, arg2, "");
	}

	/** Tells the report the device's position, as the event "OZLocationUpdated". */
	public String TriggerLocationUpdated(String latitude, String longitude) {
		return TriggerLocationUpdatedByDocIndex(-1, latitude, longitude);
	}

	public String TriggerLocationUpdatedByDocIndex(int docIndex, String latitude, String longitude) {
		return TriggerExternalEventByDocIndex(docIndex, "OZLocationUpdated", latitude, longitude, "");
	}

	public Object GetGlobal(String name) {
		return GetGlobal(name, -1);
	}

	public Object GetGlobal(String name, int target) {
		Object value = globals.get(target + ":" + name);
		return value != null || target == -1 ? value : globals.get("-1:" + name);
	}

	public boolean SetGlobal(String name, Object value) {
		return SetGlobal(name, value, -1);
	}

	public boolean SetGlobal(String name, Object value, int target) {
		globals.put(target + ":" + name, value);
		return true;
	}

	/** Charts are drawn by the engine only, so the style is not kept. */
	public boolean SetChartStyle(String style) {
		return true;
	}

	public boolean PingOZServer(String url) {
		return PingOZServer(url, 5000);
	}

	/** Whether the server answers an HTTP request within timeout ms. */
	public boolean PingOZServer(String url, int timeout) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			int code = c.getResponseCode();
			c.disconnect();
			return code > 0 && code < 500;
		} catch (Exception e) {
			return false;
		}
	}
}
