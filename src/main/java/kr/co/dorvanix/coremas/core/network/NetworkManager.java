/*
 * Builds and dispatches server requests. Each public method wraps its arguments in a payload
 * object and reads the parameter kind, JSON body and path from it. It asks the site object for
 * protocol, host and port, then hands all of these, plus one shared background looper, to a new
 * NetworkHandler. Results come back through a single forwarder, which relays them to the callback
 * given at construction.
 */
package kr.co.dorvanix.coremas.core.network;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import kr.co.dorvanix.coremas.core.network.a.NetworkHandler;
import kr.co.dorvanix.coremas.core.network.a.ResultCallback;
import kr.co.dorvanix.coremas.core.network.b.AuthPayload;
import kr.co.dorvanix.coremas.core.network.b.HashVerifyPayload;
import kr.co.dorvanix.coremas.core.network.b.PolicyPayload;
import kr.co.dorvanix.coremas.core.network.b.TokenPayload;
import kr.co.dorvanix.coremas.core.network.site.Site;
import kr.co.dorvanix.coremas.core.network.site.SiteManager;

public class NetworkManager implements INetworkManager {
	/**
	 * Supplies protocol, host and port for every request, and is also passed on to each handler.
	 */
	private Site siteManager;
	private Looper looper = null;
	NetworkCallback listener = null;
	/**
	 * Shared by all handlers. It reads listener on every result, so results reach whatever
	 * callback is set at that moment and are dropped while it is null.
	 */
	private ResultCallback forwarder = new ResultForwarder(this);
	
	public NetworkManager(Context context, int zone, NetworkCallback callback) {
		listener = callback;
		// The looper is created before any request method can run, so every handler made later
		// gets a running background thread. Each manager instance starts its own thread.
		looper = createLooper(context.getPackageName() + "_thread");
		siteManager = new SiteManager(context, zone);
		}

	private Looper createLooper(String name){
        HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        // Daemon, so this idle thread does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        // getLooper blocks until the started thread has prepared its looper, which is why start
        // must come first.
        return thread.getLooper();
		}

	@Override
	public void reqAuth(Context context) {
		AuthPayload payload = new AuthPayload(context);

		String paramName = payload.getKind();
		String jsonData = payload.toJson();
		String protocol = siteManager.getReqProtocol();
		String host = siteManager.getReqHost();
		String port = siteManager.getReqPort();
		String path = payload.getPath();
		
		NetworkHandler handler =
			new NetworkHandler(context, looper, protocol, host, port, path, paramName, jsonData, siteManager);
		// The handler is not kept here, and the forwarder is attached only after construction. The
		// three methods below repeat these same steps with a different payload.
		handler.setCallback(forwarder);
		}
	
	@Override
	public void policyBreak(Context context, int sequence, String type) {
		PolicyPayload payload = new PolicyPayload(context, sequence, type);
		
		String paramName = payload.getKind();
		String jsonData = payload.toJson();
		String protocol = siteManager.getReqProtocol();
		String host = siteManager.getReqHost();
		String port = siteManager.getReqPort();
		String path = payload.getPath();
		
		NetworkHandler handler =
			new NetworkHandler(context, looper, protocol, host, port, path, paramName, jsonData, siteManager);
		handler.setCallback(forwarder);
		}

	@Override
	public void reqHashVerify(Context context, int sequence, String hash) {
		HashVerifyPayload payload = new HashVerifyPayload(context, sequence, hash);
		
		String paramName = payload.getKind();
		String jsonData = payload.toJson();
		String protocol = siteManager.getReqProtocol();
		String host = siteManager.getReqHost();
		String port = siteManager.getReqPort();
		String path = payload.getPath();
		
		NetworkHandler handler =
			new NetworkHandler(context, looper, protocol, host, port, path, paramName, jsonData, siteManager);
		handler.setCallback(forwarder);
		}

	@Override
	public void reqTokenVerify(Context context, int sequence, String token) {
		// TokenPayload's kind is "value", not "req", so this request's paramName differs from the
		// other three.
		TokenPayload payload = new TokenPayload(context, sequence, token);
		
		String paramName = payload.getKind();
		String jsonData = payload.toJson();
		String protocol = siteManager.getReqProtocol();
		String host = siteManager.getReqHost();
		String port = siteManager.getReqPort();
		String path = payload.getPath();
		
		NetworkHandler handler =
			new NetworkHandler(context, looper, protocol, host, port, path, paramName, jsonData, siteManager);
		handler.setCallback(forwarder);
		}
	}
