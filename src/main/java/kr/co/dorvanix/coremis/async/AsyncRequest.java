/*
 * Base for work done off the calling thread: start launches a RequestThread, which calls perform
 * and then hands the JSON from makeResult to the PListener if one is set. Subclasses record
 * outcomes through the result setters during perform, so that makeResult can read them afterwards
 * on the same worker thread.
 */
package kr.co.dorvanix.coremis.async;

import android.content.Context;

import java.util.Map;

import kr.co.dorvanix.corelib.exposure.PListener;

import org.json.JSONObject;

public abstract class AsyncRequest {

	private Context context;
	private PListener pListener;
	private String resultCode;
	private String resultMsg;
	private String resultValue;
	private Map requestMap;

	public AsyncRequest(Context context) {
		this.context = context;
	}

	public abstract void run();

	public abstract void perform();

	public abstract JSONObject makeResult();

	/**
	 * Returns at once; each call starts a new thread, so calling it twice runs perform twice at
	 * the same time.
	 */
	protected void start() {
		launchThread();
	}

	private void launchThread() {
		RequestThread aThread = new RequestThread(this);
		aThread.start();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public PListener getPListener() {
		return pListener;
	}

	public void setPListener(PListener obj) {
		pListener = obj;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String obj) {
		resultCode = obj;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String obj) {
		resultMsg = obj;
	}

	public String getResultValue() {
		return resultValue;
	}

	public void setResultValue(String obj) {
		resultValue = obj;
	}

	/**
	 * Throws NullPointerException instead of returning null when no map was set, so callers must
	 * call setRequestMap first.
	 */
	public Map getRequestMap() {
		if (requestMap == null) {
			throw new NullPointerException();
		}

		return requestMap;
	}

	public void setRequestMap(Map obj) {
		requestMap = obj;
	}
}
