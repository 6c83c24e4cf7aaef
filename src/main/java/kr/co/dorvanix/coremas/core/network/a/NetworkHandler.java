/*
 * Runs one encrypted request and response exchange as a chain of messages posted to this Handler,
 * so every step runs on the thread of the given Looper. Calling setCallback starts the chain at
 * connect. From there, each step returns the code of the next message to post. The fields
 * resultCode and response carry the outcome from step to step. Once connect has been reached, both
 * its failure branches and any failure after it still pass through close and then notifyCallback,
 * so the callback hears the outcome.
 */
package kr.co.dorvanix.coremas.core.network.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.URLEncoder;

import kr.co.dorvanix.coremas.core.crypt.CryptManager;
import kr.co.dorvanix.coremas.core.network.site.Site;
import kr.co.dorvanix.coremas.core.network.sync.SyncChannel;
import kr.co.dorvanix.coremas.core.network.sync.SyncManager;
import kr.co.dorvanix.coremas.core.util.DebugLog;

public class NetworkHandler extends Handler {
	/**
	 * Message codes for the chain steps; returning msgNone (0) posts nothing further and ends the
	 * chain.
	 */
	private final int msgNone	 = 0;
	private final int msgConnect = 1;
	private final int msgSend	 = 2;
	private final int msgReceive = 3;
	private final int msgClose	 = 4;
	private final int msgCallback= 5;
	
	/**
	 * Zero means success. Local failures set -100 (no network), -1 (parameter encoding) or -103
	 * (decrypt error); any other value comes from the sync channel.
	 */
	private int resultCode;
	private Context context = null;
	private Site siteConfig = null;
	private SyncChannel syncClient = null;
	private ResultCallback callback = null;
	
	private String protocol = null;
	private String host = null;
	private String port = null;
	private String path = null;
	private String paramName = null;
	private String payload = null;
	private String response = null;
			
	public NetworkHandler(Context context, Looper looper, String host, 
		String paramName, String payload, Site siteConfig) {
		super(looper);
		this.context = context;
		this.host = host;
		this.paramName = paramName;
		this.payload = payload;
		this.siteConfig = siteConfig;
		}
			
	public NetworkHandler(Context context, Looper looper, 
		String protocol, String host, String port, String path,
		String paramName, String payload, Site siteConfig) {
		super(looper);
		this.context = context;
		this.protocol = protocol;
		this.host = host;
		this.path = path;
		this.port = port;
		this.paramName = paramName;
		this.payload = payload;
		this.siteConfig = siteConfig;
		}
	
	/**
	 * The callback is stored before the first message is posted, so notifyCallback can see it.
	 * Each call posts a new connect message.
	 */
	public void setCallback(ResultCallback callback){
		this.callback = callback;
		dispatch(msgConnect);
		}

	// Each step returns the next step: connect -> send -> receive -> close -> callback.
	@Override
	public void handleMessage(Message msg) {
		int nextMsg = msgNone;
		
		switch (msg.what) {
			case msgConnect:
				nextMsg = connect();
				break;
			case msgSend:
				nextMsg = send();
				break;
			case msgReceive:
				nextMsg = receive();
				break;
			case msgClose:
				nextMsg = close();
				break;
			case msgCallback:
				nextMsg = notifyCallback();
			default:
				break;
			}

		// Only notifyCallback returns msgNone, so the chain stops after reporting.
		if (nextMsg != msgNone) {
			dispatch(nextMsg);
			}
		}

	private void dispatch(int msg){
		Message nextMsg = obtainMessage(msg);
		sendMessage(nextMsg);
		}

	private int connect() {
		if (!checkNetwork()) {
			resultCode = -100;
			return msgClose;
			}

		DebugLog.logDebug("try url : " + String.format("%s%s%s%s", protocol, host, port, path));

		String kind = "SyncHttps";

		if(protocol.equals("http://")) {
			kind = "SyncHttp";
			} else if(protocol.equals("https://")) {
			kind = "SyncHttps";
			}

		if(siteConfig.isUseEldeLor()){
			kind = "SyncEldeLor";
			}
		
		String forward = siteConfig.getSecureChannel();
		syncClient = new SyncManager(context, kind);
		// A non-zero code skips send and receive and goes straight to close, keeping that code for
		// the callback.
		resultCode = syncClient.connect(protocol, host, port, path, forward);
		return (resultCode == 0) ? msgSend : msgClose;
		}

	private int send() {
		byte[] key = siteConfig.getCryptKey();
		byte[] iv = siteConfig.getCryptIV();
		String libPath  = siteConfig.getCryptoComm();		
		DebugLog.logDebug(payload);
		
		// The payload is encrypted with the site key and IV, then form-encoded as "name=cipher&"
		// to build the request body.
		String cipher = new CryptManager(libPath).encryptString(payload, key, iv);
		StringBuilder params = new StringBuilder();
		
		try{
			params.append(URLEncoder.encode(paramName,"UTF-8")).append("=")
				.append(URLEncoder.encode(cipher, "UTF-8")).append("&");
			}
		catch (Exception e) {
			resultCode = -1;
			return msgClose;
			}
		
		resultCode = syncClient.send(params.toString());
		DebugLog.logDebug("NetworkHandler::send - error : " + resultCode);
		return (resultCode == 0) ? msgReceive : msgClose;
		}

	private int receive() {
		resultCode = syncClient.recv();
		DebugLog.logDebug("NetworkHandler::receive - error : " + resultCode);

		// On a failed receive the response stays as it was, but the chain still goes on to close.
		if(resultCode == 0) {
			String resp = syncClient.getRespPayload();
			byte[] key = siteConfig.getCryptKey();
			byte[] iv = siteConfig.getCryptIV();
			String libPath  = siteConfig.getCryptoComm();
		
			try {
				// Fall back to the raw payload when it does not decrypt to anything.
				response = new CryptManager(libPath).decryptString(resp, key, iv);
				if(response == null || response.length() <= 0) {
					response = resp;
					}
				}		
			catch (Exception e) {
				// A decrypt exception turns a successful receive into -103 with an empty response.
				response = "";
				resultCode = -103;
				}
			
			DebugLog.logDebug("resp : " + response);
			}

		return msgClose;
		}

	private int close() {
		// syncClient is still null when connect stopped at the network check.
		if (syncClient != null) {
			syncClient.close();
			}

		return msgCallback;
		}

	private int notifyCallback(){
		if(callback != null){
			callback.onResult(resultCode, response);
			}

		return msgNone;
		}

	/**
	 * Treats a missing ConnectivityManager or no active network as offline; otherwise it needs the
	 * network to be both available and connected.
	 */
	private boolean checkNetwork() {
		ConnectivityManager manager = (ConnectivityManager) 
			context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager == null) {
			return false;
			}

		NetworkInfo info = manager.getActiveNetworkInfo();

		if (info == null) {
			return false;
			}

		boolean available = info.isAvailable();
		boolean connected = info.isConnected();
		return (available && connected);
		}
	}
