/*
 * Stand-in for the report viewer SDK's overlay framework: the handler for the native engine's
 * calls to its Scroll target. That overlay UI belongs to the renderer and is not rebuilt, so every
 * call is reported as an unknown method.
 */
package oz.viewer.ui.main.overlay;

class ANativeController$ExeScroll extends ANativeController$Executeable {

	ANativeController$ExeScroll(ANativeController controller) {
		super(controller);
	}

	@Override
	Object run(OverlayObject pView, int lEventID, Object[] params) {
		if (pView == null) {
			controller.executeErrorNeedCreate(-1, lEventID);
		} else {
			ANativeController.access$1300(controller, pView, lEventID, params);
		}
		return null;
	}
}
