/*
 * Gets a RequestHandler's final result code and response once per request.
 */
package kr.co.dorvanix.coremis.core.network.request;

public interface ResponseCallback 
{
	void onResult(int resultCode, String response);
}
