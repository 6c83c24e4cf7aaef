/*
 * Stand-in for the report viewer SDK's overlay framework: the handler for the native engine's
 * calls to its Link target. That overlay UI belongs to the renderer and is not rebuilt, so every
 * call is reported as an unknown method (ANativeController$Executeable.run).
 */
package oz.viewer.ui.main.overlay;

class ANativeController$ExeLink extends ANativeController$Executeable {

	ANativeController$ExeLink(ANativeController controller) {
		super(controller);
	}
}
