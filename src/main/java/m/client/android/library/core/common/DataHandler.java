package m.client.android.library.core.common;

/**
 * Receives the answer of a request to the app's server (CommonLibHandler.requestDataUsingNetworkInfo).
 */
public interface DataHandler {
	void onDataReceived(int packetId, String response);

	void onDataFailed(int packetId, String error);
}
