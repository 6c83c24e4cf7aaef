/*
 * Bridges RequestHandler's ResponseCallback to the NetworkManager's listener, reading that field
 * on each result so a null listener silently drops it.
 */
package kr.co.dorvanix.coremis.core.network;

import kr.co.dorvanix.coremis.core.network.request.ResponseCallback;

class CallbackAdapter implements ResponseCallback 
{
	final NetworkManager	manager;
	
	CallbackAdapter(NetworkManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onResult(int resultCode, String response) {
		if (manager.listener != null)
			manager.listener.onResult(resultCode, response);
	}

}
