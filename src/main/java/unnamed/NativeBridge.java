package unnamed;

/**
 * The bridge to the app's protected native storage. The app only holds fields of this type and
 * of its cached configuration.
 */
public class NativeBridge {

	/** A configuration that the bridge read once and keeps. */
	public static class CachedConfig {
	}
}
