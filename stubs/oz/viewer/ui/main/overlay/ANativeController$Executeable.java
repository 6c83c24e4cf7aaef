/*
 * Stand-in for the report viewer SDK's overlay framework: a handler of the native engine's calls
 * to one kind of overlay target (see ANativeController.executeCommand).
 */
package oz.viewer.ui.main.overlay;

abstract class ANativeController$Executeable {

	final ANativeController controller;

	ANativeController$Executeable(ANativeController controller) {
		this.controller = controller;
	}

	abstract Object run(OverlayObject pView, int lEventID, Object[] params);
}
