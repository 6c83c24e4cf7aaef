/*
 * Stand-in for the report viewer SDK's hook by which an app takes over some of the viewer's UIs.
 * It is handed to the native engine (not rebuilt), which alone calls it; no app code sets one.
 */
package oz.api;

public interface OZReportCustomUICheckListener {
}
