/*
 * Relays handler results to the manager's listener, skipping them when no listener is set.
 */
package kr.co.dorvanix.coremas.core.network;

import kr.co.dorvanix.coremas.core.network.a.ResultCallback;

class ResultForwarder implements ResultCallback {
	final NetworkManager manager;
	ResultForwarder(NetworkManager manager) {
		this.manager = manager;
		}
	@Override
	public void onResult(int error, String result) {
		if (manager.listener != null) {
			manager.listener.onResult(error, result);
			}
		}
	}
