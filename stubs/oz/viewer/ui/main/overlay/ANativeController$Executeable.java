/*
 * Stand-in for the report viewer SDK's overlay framework: a handler of the native engine's calls
 * to one kind of overlay target (see ANativeController.executeCommand). Unless a handler overrides
 * run, every call is reported as an unknown method: that overlay UI belongs to the renderer.
 */
package oz.viewer.ui.main.overlay;

abstract class ANativeController$Executeable {

	final ANativeController controller;

	ANativeController$Executeable(ANativeController controller) {
		this.controller = controller;
	}

	Object run(OverlayObject pView, int lEventID, Object[] params) {
		if (pView == null) {
			controller.executeErrorNeedCreate(-1, lEventID);
		} else {
			ANativeController.access$1300(controller, pView, lEventID, params);
		}
		return null;
	}
}
