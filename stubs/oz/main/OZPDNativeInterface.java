/*
 * Stand-in for the report viewer SDK's static entry points into the native engine (libozrv, not
 * rebuilt): answers of the viewer's dialogs, addressed by viewer id.
 */
package oz.main;

public class OZPDNativeInterface {

	/** The revision chosen in the history dialog. */
	public static native void execHistoryNative(int viewerID, int selectedIndex);

	/** The button pressed in an OK/Cancel message. */
	public static native void execOKCancelMsgResponse(int viewerID, int buttonID);
}
