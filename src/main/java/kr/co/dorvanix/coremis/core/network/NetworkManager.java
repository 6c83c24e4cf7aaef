/*
 * Issues three kinds of request: auth, policy break and keypad pattern, against the site chosen by
 * id. Each method builds a payload object, takes its command, JSON body and path, pairs them with
 * protocol, host and port from the SiteManager, and starts a fresh RequestHandler on one shared
 * background looper. Results come back through the shared CallbackAdapter to the ResultListener
 * given at construction, on that background thread rather than the caller's.
 */
package kr.co.dorvanix.coremis.core.network;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import kr.co.dorvanix.coremis.core.network.request.RequestHandler;
import kr.co.dorvanix.coremis.core.network.payload.AuthPayload;
import kr.co.dorvanix.coremis.core.network.payload.KeyPadPayload;
import kr.co.dorvanix.coremis.core.network.payload.PolicyPayload;
import kr.co.dorvanix.coremis.core.network.request.ResponseCallback;
import kr.co.dorvanix.coremis.core.network.site.SiteInfo;
import kr.co.dorvanix.coremis.core.network.site.SiteManager;

public class NetworkManager 
	implements INetworkManager
{
	/**
	 * Every request handler posts its steps here, so all network work of this manager runs
	 * serially on one thread.
	 */
	private Looper		looper		= null;
	private SiteInfo	siteInfo;
	ResultListener		listener	= null;
	private ResponseCallback	callback	= new CallbackAdapter(this);
	
	

	public NetworkManager(Context context, int site_id, ResultListener callback) 
	{
		listener = callback;
		looper = createLooper(context.getPackageName() + "_thread");
		siteInfo = new SiteManager(context, site_id);
	}

	private Looper createLooper(String name) 
	{
		// Daemon so the thread does not keep the process alive; getLooper blocks until the started
		// thread has prepared its looper.
		HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
		thread.setDaemon(true);
		thread.start();
		return thread.getLooper();
	}
	
	
	@Override
	public void reqAuth(Context context) 
	{
		AuthPayload authPayload = new AuthPayload(context);
		String command = authPayload.getCommand();
		String payload = authPayload.toJson();
		String protocol = siteInfo.getReqProtocol();
		String host = siteInfo.getReqHost();
		String port = siteInfo.getReqPort();
		String path = authPayload.getPath();

		// A new handler per call keeps each request's state separate, while the same callback
		// serves all three request kinds.
		new RequestHandler(context, looper, protocol, host, port, path, command, payload, siteInfo).start(callback);
	}		
	
	@Override
	public void policyBreak(Context context, int validSeq, String validPolicy) 
	{
		PolicyPayload policyPayload = new PolicyPayload(context, validSeq, validPolicy);
		String command = policyPayload.getCommand();
		String payload = policyPayload.toJson();
		String protocol = siteInfo.getReqProtocol();
		String host = siteInfo.getReqHost();
		String port = siteInfo.getReqPort();
		String path = policyPayload.getPath();
		
		new RequestHandler(context, looper, protocol, host, port, path, command, payload, siteInfo).start(callback);
	}
	
	@Override
	public void reqKeyPadPattern(Context context) 
	{
		KeyPadPayload keyPadPayload = new KeyPadPayload(context);
		String command = keyPadPayload.getCommand();
		String payload = keyPadPayload.toJson();
		String protocol = siteInfo.getReqProtocol();
		String host = siteInfo.getReqHost();
		String port = siteInfo.getReqPort();
		String path = keyPadPayload.getPath();
		
		new RequestHandler(context, looper, protocol, host, port, path, command, payload, siteInfo).start(callback);		
	}

}
