package m.client.android.library.core.networks.http;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.HashMap;

import m.client.android.library.core.model.NetReqOptions;

/**
 * The requests to the app's servers that are under way: each packet (a numbered request) keeps
 * its transaction code, options, the page's callback name, the caller and a handler object, plus
 * the progress dialog that is shown while it runs (when the options ask for an indicator).
 */
public class HttpPacketManager {
	private static HttpPacketManager instance = null;

	private static class Packet {
		String trCode;
		NetReqOptions options;
		String callBackFunctionName;
		Object callerObject;
		Object handler;
		ProgressDialog dialog;
		boolean dismissed;
	}

	private final HashMap<Integer, Packet> packets = new HashMap<Integer, Packet>();
	private int nextId = 1;

	public static synchronized HttpPacketManager getInstance() {
		if (instance == null) {
			instance = new HttpPacketManager();
		}
		return instance;
	}

	/** Registers a request and returns its packet id. */
	public synchronized int putPacketInfo(String trCode, NetReqOptions options, String callBackFunctionName, Object callerObject, Object handler) {
		final Packet p = new Packet();
		p.trCode = trCode;
		p.options = options;
		p.callBackFunctionName = callBackFunctionName;
		p.callerObject = callerObject;
		p.handler = handler;
		int id = nextId++;
		packets.put(id, p);
		if (options != null && options.indicator && callerObject instanceof Activity) {
			final Activity activity = (Activity) callerObject;
			final String msg = options.indicatorMsg;
			final boolean cancelable = options.cancelable;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (p) {
						if (p.dismissed) return;
						p.dialog = ProgressDialog.show(activity, null, msg, true, cancelable);
					}
				}
			});
		}
		return id;
	}

	private synchronized Packet get(int id) {
		return packets.get(id);
	}

	public Object getCallerObject(int id) {
		Packet p = get(id);
		return p == null ? null : p.callerObject;
	}

	public String getCallBackFunctionName(int id) {
		Packet p = get(id);
		return p == null ? null : p.callBackFunctionName;
	}

	public NetReqOptions getNetworkOptions(int id) {
		Packet p = get(id);
		return p == null ? null : p.options;
	}

	public String getTrCode(int id) {
		Packet p = get(id);
		return p == null ? null : p.trCode;
	}

	private static void dismiss(final Packet p) {
		if (p == null) return;
		final ProgressDialog dialog;
		synchronized (p) {
			p.dismissed = true;
			dialog = p.dialog;
			p.dialog = null;
		}
		if (dialog == null) return;
		Activity activity = dialog.getOwnerActivity();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) dialog.dismiss();
			}
		};
		if (activity != null) activity.runOnUiThread(r);
		else r.run();
	}

	public void removeProgressDialog(int id) {
		dismiss(get(id));
	}

	public synchronized void removeAllProgressDialog() {
		for (Packet p : packets.values()) dismiss(p);
	}

	/** Forgets the packet; false when there was none. */
	public synchronized boolean removePacketInfo(int id) {
		Packet p = packets.remove(id);
		dismiss(p);
		return p != null;
	}

	public synchronized void clearAllPacketInfo() {
		removeAllProgressDialog();
		packets.clear();
	}
}
