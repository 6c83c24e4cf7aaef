/*
 * Runs one encrypted request as a chain of steps on a Looper thread: connect, send, receive,
 * close, notify. start posts the first step; each handleMessage call runs one step and posts the
 * step it returns, so close always runs before the callback. The ResponseCallback gets resultCode
 * and the decrypted response once, on the looper's thread. One instance serves one request, and
 * its connection, crypto and channel settings come from SiteInfo.
 */
package kr.co.dorvanix.coremis.core.network.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.URLEncoder;

import kr.co.dorvanix.coremis.core.crypt.CryptManager;
import kr.co.dorvanix.coremis.core.network.site.SiteInfo;
import kr.co.dorvanix.coremis.core.network.sync.SyncChannel;
import kr.co.dorvanix.coremis.core.network.sync.SyncManager;

public class RequestHandler extends Handler
{
	/**
	 * Message what values; stepNone ends the chain because handleMessage posts nothing for it.
	 */
	private final int		stepNone	= 0;
	private final int		stepConnect	= 1;
	private final int		stepSend	= 2;
	private final int		stepReceive	= 3;
	private final int		stepClose	= 4;
	private final int		stepNotify	= 5;
	
	/**
	 * 0 means success; other values here are -100 for no network, -1 for a failed encoding, -103
	 * for a decryption error, or whatever the channel's connect, send or recv returned.
	 */
	private int				resultCode;

	private Context 		context		= null;
	private SiteInfo		siteInfo	= null;
	private SyncChannel 	syncChannel = null;
	private ResponseCallback callback 	= null;
	
	private String protocol		= null;
	private String host			= null;
	private String port			= null;
	private String path			= null;
	private String paramName	= null;
	private String plainPayload	= null;
	private String response		= null;

	public RequestHandler(Context context, Looper looper, String protocol, String host, String port, String path, String command, String payload, SiteInfo siteInfo)
	{
		super(looper);
		this.context		= context;
		this.protocol		= protocol;
		this.host 			= host;
		this.path			= path;
		this.port			= port;
		this.paramName		= command;
		this.plainPayload	= payload;
		this.siteInfo		= siteInfo;
	}
	
	/**
	 * Leaves protocol, port and path null, which makes connect use the host-only overload of the
	 * channel.
	 */
	public RequestHandler(Context context, Looper looper, String host, String command, String payload, SiteInfo siteInfo)
	{
		super(looper);
		this.context		= context;
		this.host 			= host;
		this.paramName		= command;
		this.plainPayload	= payload;
		this.siteInfo		= siteInfo;
	}
	
	public void start(ResponseCallback callback)
	{
		this.callback = callback;
		sendStep(stepConnect);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(final Message msg)
	{
		int what = stepNone;
		switch (msg.what)
		{
			case stepConnect:
				what = connect();
				break;
			case stepSend:
				what = send();
				break;
			case stepReceive:
				what = receive();
				break;
			case stepClose:
				what = close();
				break;
			case stepNotify:
				what = notifyResult();
				break;
		}

		// An unknown what also leaves stepNone and stops the chain.
		if (what != stepNone)
			sendStep(what);
	}
	
	private void sendStep(int what)
	{
		sendMessage(obtainMessage(what));
	}

	private int connect()
	{
		// network 체크
		if (isNetworkAvailable() == false)
		{
			resultCode = -100;
			return stepClose;
		}

		String syncComm		= siteInfo.getSyncComm();
		String secureChannel= siteInfo.getSecureChannel();
		syncChannel = new SyncManager(context, syncComm);
		// Example: a non-zero code from connect skips send and receive and goes to close, and the
		// callback then gets that code with a null response.
		resultCode = protocol == null ? syncChannel.connect(host, secureChannel)
				: syncChannel.connect(protocol, host, port, path, secureChannel);
		return resultCode == 0 ? stepSend : stepClose;
	}
	
	private int send()
	{
		byte[] key			= siteInfo.getCryptKey();
		byte[] iv			= siteInfo.getCryptIV();
		String cryptoComm	= siteInfo.getCryptoComm();
		
		String cryptPayload = new CryptManager(cryptoComm).encrypt(plainPayload, key, iv);
		
		// The body is a single form field: the URL-encoded command name, '=', the URL-encoded
		// ciphertext and a trailing '&'.
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append(URLEncoder.encode(paramName, "UTF-8")).append("=")
				.append(URLEncoder.encode(cryptPayload, "UTF-8")).append("&");
		}
		catch (Exception e) {
			resultCode = -1;
			return stepClose;
		}
		
		resultCode = syncChannel.send(sb.toString());
		return resultCode ==  0 ? stepReceive : stepClose;	
	}
		
	private int receive()
	{
		// A non-zero recv code leaves response null; every outcome continues to close.
		resultCode = syncChannel.recv();
		if (resultCode == 0)
		{
			String payload = syncChannel.getRespPayload();
			byte[] key			= siteInfo.getCryptKey();
			byte[] iv			= siteInfo.getCryptIV();
			String cryptoComm	= siteInfo.getCryptoComm();
			try {
				response = new CryptManager(cryptoComm).decrypt(payload, key, iv);
				if (response == null || response.length() <= 0)
					response = payload;	// 복호화 결과가 없으면 수신 데이터를 그대로 전달
			}
			catch (Exception e) {
				resultCode = -103;	// 복호화 오류
				response = "";
			}
		}
		return stepClose;
	}

	/**
	 * Runs on success and failure alike, releasing the channel before the callback sees the
	 * result.
	 */
	private int close()
	{
		if (syncChannel != null)
			syncChannel.close();
		syncChannel = null;
		return stepNotify;
	}

	private int notifyResult() 
	{
		if (callback != null)
			callback.onResult(resultCode, response);
		return stepNone;
	}
	
	/**
	 * Requires an active network that is both available and connected; a missing
	 * ConnectivityManager or no active network counts as offline.
	 */
	private boolean isNetworkAvailable()
	{
		// Checking network connection
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;

		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		if (netInfo == null)
			return false;

		boolean isAvailabled = netInfo.isAvailable();
		boolean isConnected = netInfo.isConnected();
		return isAvailabled && isConnected;
	}
}
