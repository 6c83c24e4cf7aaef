/*
 * Receives the outcome of each request as an error code plus response text.
 */
package kr.co.dorvanix.coremas.core.network;

public interface NetworkCallback {
	void onResult(int error, String response);
	}
