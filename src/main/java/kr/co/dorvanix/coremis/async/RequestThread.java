/*
 * Worker for AsyncRequest: runs perform, then delivers makeResult to the listener; makeResult is
 * not called at all when no listener is set.
 */
package kr.co.dorvanix.coremis.async;

public class RequestThread extends Thread {

	private AsyncRequest request;

	public RequestThread(AsyncRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		super.run();

		request.perform();

		if (request.getPListener() != null) {
			request.getPListener().OnResult(request.makeResult());
		}
	}
}
