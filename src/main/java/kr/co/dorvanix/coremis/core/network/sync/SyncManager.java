package kr.co.dorvanix.coremis.core.network.sync;

import android.content.Context;

/**
 * Picks a SyncChannel implementation by class name and forwards every call to it. If none could be
 * created, the int calls return -1 and getRespPayload returns null.
 */
public class SyncManager implements SyncChannel {
	private SyncChannel delegate = null;

	public SyncManager(Context context, String protocol) {
		createChannel(protocol);
	}

	/**
	 * Loads "<this package>.comm.<protocol>", so protocol "SyncHttp" gives ...sync.comm.SyncHttp.
	 * The class needs a public no-arg constructor. Failures are only printed and leave delegate
	 * null.
	 */
	private void createChannel(String protocol) {
		Class<?> c = null;
		
		try {
			c = Class.forName(getClass().getPackage().getName() + ".comm." + protocol);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if (c != null) {
			try {
				delegate = (SyncChannel) c.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int connect(String addr, String secureAddr) {
		if (delegate == null)
			return -1;
		return delegate.connect(addr, secureAddr);
	}

	@Override
	public int connect(String protocol, String host, String port, String contentUrl, String secureAddr) {
		if (delegate == null)
			return -1;
		return delegate.connect(protocol, host, port, contentUrl, secureAddr);
	}

	@Override
	public int send(String payload) {
		if (delegate == null)
			return -1;
		return delegate.send(payload);
	}

	@Override
	public int recv() {
		if (delegate == null)
			return -1;
		return delegate.recv();
	}

	@Override
	public int close() {
		if (delegate == null)
			return -1;
		return delegate.close();
	}

	@Override
	public String getRespPayload() {
		if (delegate == null) {
			return null;
		}
		return delegate.getRespPayload();
	}
}
