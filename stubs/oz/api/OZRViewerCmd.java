/*
 * Stand-in for the report viewer SDK's document command object (OZReportViewer.Document()):
 * the members that callers use.
 */
package oz.api;

public abstract class OZRViewerCmd {

	/** Hands an external event with one argument to the current report; returns its answer. */
	public abstract String TriggerExternalEvent(String eventName, String arg);
}
