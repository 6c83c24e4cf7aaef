/*
 * Stand-in for the report viewer SDK's overlay framework: the handler for the native engine's
 * calls to its Status target. That overlay UI belongs to the renderer and is not rebuilt, so every
 * call is reported as an unknown method (ANativeController$Executeable.run).
 */
package oz.viewer.ui.main.overlay;

class ANativeController$ExeStatus extends ANativeController$Executeable {

	ANativeController$ExeStatus(ANativeController controller) {
		super(controller);
	}
}
