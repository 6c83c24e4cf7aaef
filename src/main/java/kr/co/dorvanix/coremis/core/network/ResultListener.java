/*
 * Receives each request's result code (0 on success) and response text from NetworkManager.
 */
package kr.co.dorvanix.coremis.core.network;

public interface ResultListener 
{
	void onResult(int resultCode, String response);
}
