package m.client.android.library.core.common;

/**
 * Fixed texts of the framework.
 */
public class LibDefinitions {
	public static class messages {
		public static final String ERROR_MSG_TRANSFERING_NETWORK = "A network error occurred while transferring data.";
	}
}
