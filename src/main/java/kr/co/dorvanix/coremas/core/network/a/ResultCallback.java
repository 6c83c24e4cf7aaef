/*
 * Callback a handler invokes with a result code and data string.
 */
package kr.co.dorvanix.coremas.core.network.a;

public interface ResultCallback {
	void onResult(int resultCode, String data);
	}
