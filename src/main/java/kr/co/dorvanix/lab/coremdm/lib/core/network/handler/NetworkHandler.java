/*
 * Runs one request-and-reply exchange with a server as a chain of Handler messages on the given
 * looper, one step per message: connect, send, receive, disconnect, then report. Each step returns
 * the next state, and handleMessage posts it, so the steps run in order on the looper thread and
 * share the connection, payloads and error code through fields. The request payload is encrypted
 * and form-encoded before sending, and the reply is decrypted when possible. Each failure path in
 * the connect, send and receive steps jumps to disconnect, so the connection is closed and the
 * listener still gets the command info, renamed to its response command and carrying the error
 * code and reply.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.URLEncoder;
import java.util.HashMap;

import kr.co.dorvanix.lab.coremdm.lib.core.crypto.CryptManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.Info;
import kr.co.dorvanix.lab.coremdm.lib.core.network.sync.ISyncManager;
import kr.co.dorvanix.lab.coremdm.lib.core.network.sync.SyncManager;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreLog;

public class NetworkHandler extends  Handler {
	// 상태 변수
	private final int STATE_NONE = 0;
	/**
	 * Step codes, used as Message.what values in the order listed; handleMessage treats 0 as the
	 * end of the chain, so no step may use 0.
	 */
	private final int STATE_CONNECT = 1;
	private final int STATE_SEND = 2;
	private final int STATE_RECV = 3;
	private final int STATE_DISCONNECT = 4;
	private final int STATE_RESPONSE = 5;
	
	private Context mContext = null;
	/**
	 * Maps each request command key to the response command key that is written back into the
	 * command info before the callback.
	 */
	private HashMap<String, String> mCmdHash = null;
	private ISyncManager mSyncManager = null;
	private INetworkHandlerListener mListener = null;
	private CmdInfo mCoreInfo = null;
	private String mHost = null;
	private String mReqPayload = null;
	private String mRespPayload = null;
	/**
	 * Result of the last step: 0 on success, -1 when no network is up, -3 when encrypting or
	 * encoding the request fails, -4 when decrypting the reply throws, otherwise the code returned
	 * by the sync manager.
	 */
	private int mError = 0;
	
	/**
	 * Stores the command, host and plain request payload; nothing is sent until start is called,
	 * and the looper decides which thread runs every step.
	 */
	public NetworkHandler(Context context,Looper looper, CmdInfo coreInfo, String host, String payload) {
		super(looper);
		mContext = context;
		mCoreInfo = coreInfo;
		mHost = host;
		mReqPayload = payload;
		
		initCmd();
	}


	// 네트워크 접속 시작
	public void start(INetworkHandlerListener listener) {
		// The listener has to be stored before the first step is posted, because the final step
		// reads it.
		mListener = listener;
		goNextState(STATE_CONNECT);
	}
	
	// 명령 실행
	@Override
	public void handleMessage(Message msg) {
		// Stays 0 for unknown what values and after the response step, which stops the chain.
		int nextState = 0;
		switch(msg.what) {
			case STATE_CONNECT:
				nextState = open();
				break;
			case STATE_SEND:
				nextState = send();
				break;
			case STATE_RECV:
				nextState = receive();
				break;
			case STATE_DISCONNECT:
				nextState = close();
				break;
			case STATE_RESPONSE:
				nextState = response();
				break;
		}
		
		if(nextState != 0) {
			goNextState(nextState);
		}
	}
	
	/**
	 * 명령 매칭 테이블 생성
	 */
	private void initCmd() {
		// Rebuilds the table from scratch, discarding any earlier map.
		if(mCmdHash != null) {
			mCmdHash.clear();
			mCmdHash = null;
		}
		
		mCmdHash = new HashMap<String, String>();
		mCmdHash.put("core.manager.cmd.key.member.request.register",		"core.manager.cmd.key.member.result.register"				);
		mCmdHash.put("core.manager.cmd.key.member.request.certify",		"core.manager.cmd.key.member.result.certify"				);		
		mCmdHash.put("core.manager.cmd.key.member.request.secession",		"core.manager.cmd.key.member.result.secession"				);
		mCmdHash.put("core.manager.cmd.key.member.request.change.password",		"core.manager.cmd.key.member.result.change.password"				);
		mCmdHash.put("core.manager.cmd.key.member.request.reset.password",		"core.manager.cmd.key.member.result.reset.password"       		);
		mCmdHash.put("core.manager.cmd.key.lock.request.lock",		    		"core.manager.cmd.key.lock.result.lock"     					);
		mCmdHash.put("core.manager.cmd.key.monitor.request.to.server",				"core.manager.cmd.key.monitor.result.from.server"						);
		mCmdHash.put("core.manager.cmd.key.location.transfer",         "core.manager.cmd.key.location.response"				    );
		mCmdHash.put("core.manager.cmd.key.device.request.factory_reset",         "core.manager.cmd.key.device.result.factory_reset"				);
		mCmdHash.put("core.manager.cmd.key.device.state.transfer",           "core.manager.cmd.key.device.state.response"					);
		mCmdHash.put("core.manager.cmd.key.device.all.state.transfer",       "core.manager.cmd.key.device.all.state.response"				);
		mCmdHash.put("core.manager.cmd.key.mdmcore.request.notify",        "core.manager.cmd.key.mdmcore.result.notify"				);
		mCmdHash.put("core.manager.cmd.key.app.manage.app.list.installed.transfer",	"core.manager.cmd.key.app.manage.app.list.installed.response"	);
		mCmdHash.put("core.manager.cmd.key.app.manage.app.list.running.transfer",     "core.manager.cmd.key.app.manage.app.list.running.response"		);
	}
	
	/**
	 * 다음 상태를 시작한다.
	 * @param nextState 다음 상태
	 */
	private void goNextState(int nextState) {
		// Posts the step instead of calling it, so the current handleMessage returns first and
		// each step runs in its own message.
		Message msg = obtainMessage(nextState);
		sendMessage(msg);
	}
	
	/**
	 * 네트워크를 open한다.
	 * @return 종료 상태
	 */
	private int open() {
		// With no active network, no connection is attempted; the chain goes straight to
		// disconnect with error -1, where the still-null sync manager is skipped.
		if(isConnNetwork() == false) {
			mError = -1;
			return STATE_DISCONNECT;
		}
		
		mSyncManager = new SyncManager(mContext);

		// A nonzero result from connect means the connection failed and is passed on as the error
		// code.
		mError = mSyncManager.connect(mHost);

		CoreLog.d(mHost);
		
		if(mError != 0) {
			return STATE_DISCONNECT;
		}
		
		return STATE_SEND;
	}
	
	/**
	 * 네트워크를 통해 데이터를 전송한다.
	 * @return 종료 상태
	 */
	private int send() {
		
		CoreLog.d("NetworkHandler::send(payload : " + mReqPayload + ")");
		
		String encData = null;
		
		try {
			// Encrypts the plain payload; any exception ends the exchange with -3.
			CryptManager crypter = new CryptManager();
			encData = crypter.encrypt(mReqPayload, null, null);
		} catch (Exception e) {
			mError = -3;
			return STATE_DISCONNECT;
		}
		
		StringBuilder build = new StringBuilder();
		
		// Builds the form body req=<URL-encoded ciphertext>& so the ciphertext stays one form
		// value; for example, + and / become %2B and %2F.
		try {
			build.append(URLEncoder.encode("req","UTF-8"))
				 .append("=")
				 .append(URLEncoder.encode(encData,"UTF-8"))
				 .append("&");
		} catch (Exception e) {
			mError = -3;
			return STATE_DISCONNECT;
		}
		
		mError = mSyncManager.send(build.toString());
		
		// The response code is only logged; whether to continue depends on mError alone.
		int respCode = mSyncManager.getRespCode();
		
		CoreLog.d("send result : " + mError + ", resp code : " + respCode);
		
		if(mError != 0) {
			return STATE_DISCONNECT;
		}
		return STATE_RECV;
	}
	
	/**
	 * 네트워크를 통해 데이터를 수신한다.
	 * @return 종료 상태
	 */
	private int receive() {
		
		// Whatever recv returns, the next step is disconnect. The reply is read only when recv
		// returns 0; on any other code mRespPayload keeps its earlier value.
		mError = mSyncManager.recv();
		
		CoreLog.d("recv error code : " + mError);
		
		if(mError == 0) {
			mRespPayload = mSyncManager.getRespPayload();

			CoreLog.d("resp : " + mRespPayload);
			
			try {
				CryptManager crypter = new CryptManager();
				String decData = crypter.decrypt(mRespPayload, null, null);
				
				// If decryption yields nothing, the raw reply is kept, so a plain-text reply still
				// reaches the listener.
				if(decData == null || decData.length() <= 0) {
					decData = mRespPayload;
				}
				mRespPayload = decData;
				
			} catch (Exception e) {
				// A decryption exception reports -4 with an empty reply instead of the raw text.
				mError = -4;
				mRespPayload = "";
			}
		}
		
		// 연결을 해제한다.
		return STATE_DISCONNECT;
	}
	
	/**
	 * 네트워크를 닫는다.
	 * @return 종료 상태
	 */
	private int close() {
		// The manager is null when open stopped before creating it; clearing it afterwards keeps a
		// closed connection from being reused.
		if(mSyncManager != null) {
			mSyncManager.close();
			mSyncManager = null;
		}
		
		return STATE_RESPONSE;
	}
	
	/**
	 * 응답 정보를 콜백한다.
	 * @return 종료 상태
	 */
	private int response() {
		// Swaps the request command for its mapped response command; an empty command, or one
		// missing from the table, becomes null.
		String respCmd = getRespCmd(mCoreInfo.getCmd());
		mCoreInfo.setCmd(respCmd);
		
		// The command's payload object must be an Info; it receives the error code and the reply
		// text before the listener is called.
		Info info = (Info)mCoreInfo.getInfo();
		info.setResult(mError);
		info.setSvrResp(mRespPayload);
		mCoreInfo.setInfo(info);
		
		if(mListener != null) {
			mListener.onResult(mCoreInfo);
		}
		
		// Returning 0 ends the chain, so the listener is called once per run.
		return 0;
	}
	
	/**
	 * 요청 명령과 매칭되는 응답 명령을 반환한다.
	 * @param reqCmd 요청 명령
	 * @return 응답 명령
	 */
	private String getRespCmd(String reqCmd) {
		if(reqCmd == null || reqCmd.length() <= 0)
			return null;
		
		return mCmdHash.get(reqCmd);
	}
	
	/**
	 * 네트워크 연결 상태를 반환한다.
	 * @return true 네트워크 사용 가능, false 네트워크 사용 불가
	 */
	private boolean isConnNetwork() {
		// Counts the device as online when the active network is either available or connected; no
		// connectivity service or no active network counts as offline.
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager == null)
			return false;
		
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if(networkInfo == null) {
			return false;
		}
		
		boolean isAvail = networkInfo.isAvailable();
		boolean isConn = networkInfo.isConnected();
		
		if(isAvail || isConn) {
			return true;
		}

		return false;
	}
}
