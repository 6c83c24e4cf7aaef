/*
 * Sends each kind of server request by one pattern: reject a null context or cmdInfo, cast
 * cmdInfo.getInfo() to the info type that request needs, build the matching protocol, join the
 * info's server address and port with the protocol's request method into a URL, and start a
 * NetworkHandler with that URL and the protocol's payload. Every handler gets the one background
 * looper made in the constructor. A request returns 1 when an input is null and 0 once its handler
 * is started; the server's answer comes back later through mRespListener, which passes the CmdInfo
 * on to CoreManager.process.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.AppListInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.DeviceAllInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.DeviceInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.LocationTraceInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.LockInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MemberInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MonitorInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.NoticeInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.network.handler.INetworkHandlerListener;
import kr.co.dorvanix.lab.coremdm.lib.core.network.handler.NetworkHandler;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.CertifyProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.ChangePasswordProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.DeviceAllInfoProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.DeviceInfoProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.FactoryResetProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.InstalledListProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.LocationTraceProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.LockProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.NotifyProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.PolicyProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.ResetPasswordProtocol;
import kr.co.dorvanix.lab.coremdm.lib.core.network.protocol.RunningListProtocol;

/**
 * 
 * <pre>
 * 
 * 서버와 통신을 하기 위한  클래스
 * </pre>
 */

public class NetworkManager implements INetworkManager{

	/**
	 * Looper of the background thread started in the constructor; the same looper is passed to
	 * every NetworkHandler built by the request methods.
	 */
	private Looper mLooper = null;
	private CoreManager mCoreManager = null;		// 코어 관리자 클래스

	/** 
	 *  서버로부터 응답결과 처리를 위한 리스너 클래스
	 */
	private INetworkHandlerListener mRespListener = new INetworkHandlerListener() {

		// Receives a CmdInfo from a started NetworkHandler; every request method registers this
		// one listener, so all results reach the same place whatever the request type.
		@Override
		public void onResult(CmdInfo cmdInfo) {
			// With no core manager set, results are dropped here instead of throwing a
			// NullPointerException.
			if (mCoreManager != null) {
				mCoreManager.process(cmdInfo);
			}
		}
	};

	/**
	 * A new thread is started as soon as the object is built, so each NetworkManager created
	 * starts its own thread; the context is used here only to name that thread, while the request
	 * methods take their own context.
	 */
	public NetworkManager(Context context, CoreManager coreManager) {

		mCoreManager = coreManager;
		// Thread name is the package name plus "_thread", for example package "a.b" gives
		// "a.b_thread".
		mLooper = createHandlerThread(context.getPackageName() + "_thread");
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#certify(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int certify(Context context, CmdInfo cmdInfo) {
		
		// Returning 1 means no handler was created, so nothing will reach the listener for this
		// command; the caller gets the same code for any of the three missing inputs.
		if (context == null) return 1;
		if (cmdInfo == null) return 1;
		
		// The cast throws ClassCastException if the command carries another info type, so a
		// certify command must hold a MemberInfo.
		MemberInfo memInfo = (MemberInfo)cmdInfo.getInfo();
		if (memInfo == null) return 1;
		
		//단말 등록 프로토콜 생성
		CertifyProtocol certifyProtocol = new CertifyProtocol(context, memInfo);

		// String.format joins address and port with a colon, for example address "host" and port
		// 8080 give "host:8080"; a null value prints as "null". The request method is appended
		// right after the port with no separator added.
		String svrUrl = String.format("%s:%s", memInfo.getSvrAddr(), memInfo.getSvrPort());
		String reqMethod = certifyProtocol.getReqMethod();

		//단말 등록요청
		NetworkHandler certifyHandler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, certifyProtocol.getReqPayload());

		//서버 응답 리스너 전달/호출
		certifyHandler.start(mRespListener);

		// Zero only means the request was handed to its handler; whether the server call succeeded
		// is known only when onResult is called.
		return 0;
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#changePassword(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int changePassword(Context context, CmdInfo cmdInfo) {
		
		// Password change uses the MemberInfo for server address, port and protocol input, as
		// certify does.
		if (context == null) return 1;
		if (cmdInfo == null) return 1;

		MemberInfo memInfo = (MemberInfo)cmdInfo.getInfo();
		if (memInfo == null) return 1;
		
		//단말 비밀번호 변경 프로토콜 생성
		ChangePasswordProtocol protocol = new ChangePasswordProtocol(context, memInfo);

		String svrUrl = String.format("%s:%s", memInfo.getSvrAddr(), memInfo.getSvrPort());
		String reqMethod = protocol.getReqMethod();

		NetworkHandler handler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, protocol.getReqPayload());

		//서버 응답 전달/호출
		handler.start(mRespListener);

		return 0;
	}
	
	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#resetPassword(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int resetPassword(Context context, CmdInfo cmdInfo) {
		
		if (context == null) return 1;
		if (cmdInfo == null) return 1;
		
		// Same checks and flow as changePassword; only the protocol class, and so the request
		// method and payload, differ.
		MemberInfo memInfo = (MemberInfo)cmdInfo.getInfo();
		if (memInfo == null) return 1;
		
		//단말 비밀번호 초기화 프로토콜 생성
		ResetPasswordProtocol protocol = new ResetPasswordProtocol(context, memInfo);
		
		String svrUrl = String.format("%s:%s", memInfo.getSvrAddr(), memInfo.getSvrPort());
		String reqMethod = protocol.getReqMethod();
		
		NetworkHandler handler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, protocol.getReqPayload());
		
		//서버 응답 전달/호출
		handler.start(mRespListener);
		
		return 0;
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#policy(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int policy(Context context, CmdInfo cmdInfo) {

		if (context == null) return 1;
		if (cmdInfo == null) return 1;

		// Policy results carry a MonitorInfo, not a MemberInfo, and that object also supplies the
		// server address and port.
		MonitorInfo moniInfo = (MonitorInfo)cmdInfo.getInfo();
		if (moniInfo == null) return 1;

		//정책 정보 처리 완료/결과 전달 프로토콜 생성
		PolicyProtocol policyProtocol = new PolicyProtocol(context, moniInfo);

		String svrUrl = String.format("%s:%s", moniInfo.getSvrAddr(), moniInfo.getSvrPort());
		String reqMethod = policyProtocol.getReqMethod();

		//정책정보 처리 완료/결과 전달 처리
		NetworkHandler policyHandler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, policyProtocol.getReqPayload());

		//서버 응답 전달/호출
		policyHandler.start(mRespListener);

		return 0;
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#installedList(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int installedList(Context context, CmdInfo cmdInfo) {
		
		if (context == null)  return 1;
		if (cmdInfo == null)  return 1;

		// Installed and running app lists both take an AppListInfo; between installedList and
		// runningList only the protocol class differs.
		AppListInfo appInfo = (AppListInfo)cmdInfo.getInfo();
		if (appInfo == null) return 1;
		
		//단말 설치된 앱 정보 전송 프로토콜 생성
		InstalledListProtocol installedProtocol = new InstalledListProtocol(context, appInfo);
		
		String svrUrl = String.format("%s:%s", appInfo.getSvrAddr(), appInfo.getSvrPort());
		String reqMethod = installedProtocol.getReqMethod();
		
		//설치된 앱 정보전송
		NetworkHandler installedHandler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, installedProtocol.getReqPayload());
		
		//서버 응답 전달/호출
		installedHandler.start(mRespListener);
		
		return 0;
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#runningList(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int runningList(Context context, CmdInfo cmdInfo) {

		if (context == null)  return 1;
		if (cmdInfo == null)  return 1;
		
		AppListInfo appInfo = (AppListInfo)cmdInfo.getInfo();
		if (appInfo == null) return 1;
		
		//단말 실행중인 앱 정보 전송 프로토콜 생성
		RunningListProtocol runningProtocol = new RunningListProtocol(context, appInfo);

		String svrUrl = String.format("%s:%s", appInfo.getSvrAddr(), appInfo.getSvrPort());
		String reqMethod = runningProtocol.getReqMethod();
		
		NetworkHandler runningHandler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, runningProtocol.getReqPayload());
		
		//서버 응답 전달/호출
		runningHandler.start(mRespListener);
		return 0;
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#lock(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int lock(Context context, CmdInfo cmdInfo) {

		if (context == null)  return 1;
		if (cmdInfo == null)  return 1;
		
		// A lock command must carry a LockInfo or the cast fails.
		LockInfo lockInfo = (LockInfo)cmdInfo.getInfo();
		if (lockInfo == null) return 1;
		
		//단말 잠금결과 전송 프로토콜 생성
		LockProtocol lockProtocol = new LockProtocol(context, lockInfo);
		
		String svrUrl = String.format("%s:%s", lockInfo.getSvrAddr(), lockInfo.getSvrPort());
		String reqMethod = lockProtocol.getReqMethod();
		
		NetworkHandler lockHandler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, lockProtocol.getReqPayload());
		
		//서버 응답 전달/호출
		lockHandler.start(mRespListener);
	
		return 0;
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#deviceInfo(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int deviceInfo(Context context, CmdInfo cmdInfo) {

		if (context == null)  return 1;
		if (cmdInfo == null)  return 1;
		
		// Takes a DeviceInfo, the same type factoryReset takes, whereas deviceAllInfo needs a
		// DeviceAllInfo.
		DeviceInfo devInfo = (DeviceInfo)cmdInfo.getInfo();
		if (devInfo == null) return 1;
		
		DeviceInfoProtocol devInfoProtocol = new DeviceInfoProtocol(context, devInfo);
		
		String svrUrl = String.format("%s:%s", devInfo.getSvrAddr(), devInfo.getSvrPort());
		String reqMethod = devInfoProtocol.getReqMethod();
		
		NetworkHandler devHandler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, devInfoProtocol.getReqPayload());
		
		// The shared mRespListener is passed again, so this result also ends in
		// CoreManager.process.
		devHandler.start(mRespListener);
		return 0;
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#deviceAllInfo(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int deviceAllInfo(Context context, CmdInfo cmdInfo) {

		if (context == null)  return 1;
		if (cmdInfo == null)  return 1;
		
		// Needs a DeviceAllInfo; passing a DeviceInfo here would fail the cast.
		DeviceAllInfo devAllInfo = (DeviceAllInfo)cmdInfo.getInfo();
		if (devAllInfo == null) return 1;
		
		DeviceAllInfoProtocol devAllInfoProtocol = new DeviceAllInfoProtocol(context, devAllInfo);
		
		String svrUrl = String.format("%s:%s", devAllInfo.getSvrAddr(), devAllInfo.getSvrPort());
		String reqMethod = devAllInfoProtocol.getReqMethod();
		
		NetworkHandler devAllHandler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, devAllInfoProtocol.getReqPayload());
		
		devAllHandler.start(mRespListener);
		return 0;
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#location(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int location(Context context, CmdInfo cmdInfo) {

		if (context == null)  return 1;
		if (cmdInfo == null)  return 1;
		
		// Location requests need a LocationTraceInfo, which also gives the server address and
		// port.
		LocationTraceInfo traceInfo = (LocationTraceInfo)cmdInfo.getInfo();
		if (traceInfo == null) return 1;
		
		LocationTraceProtocol locProtocol = new LocationTraceProtocol(context, traceInfo);
		
		String svrUrl = String.format("%s:%s", traceInfo.getSvrAddr(), traceInfo.getSvrPort());
		String reqMethod = locProtocol.getReqMethod();
		
		NetworkHandler locHandler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, locProtocol.getReqPayload());
		
		locHandler.start(mRespListener);
		return 0;
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#factoryReset(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int factoryReset(Context context, CmdInfo cmdInfo) {
		
		if (context == null)  return 1;
		if (cmdInfo == null)  return 1;
		
		// Takes the same DeviceInfo type as deviceInfo, but the request method and payload come
		// from FactoryResetProtocol instead.
		DeviceInfo devInfo = (DeviceInfo)cmdInfo.getInfo();
		if (devInfo == null) return 1;
		
		FactoryResetProtocol fctProtocol = new FactoryResetProtocol(context, devInfo);
		
		String svrUrl = String.format("%s:%s", devInfo.getSvrAddr(), devInfo.getSvrPort());
		String reqMethod = fctProtocol.getReqMethod();
		
		NetworkHandler fctHandler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, fctProtocol.getReqPayload());
		
		fctHandler.start(mRespListener);
		return 0;
	}

	/* (non-Javadoc)
	 * @see kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager#notice(android.content.Context, kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo)
	 */
	public int notice(Context context, CmdInfo cmdInfo) {
		
		if (context == null)  return 1;
		if (cmdInfo == null)  return 1;
		
		// Needs a NoticeInfo; the protocol used for it is NotifyProtocol.
		NoticeInfo noticeInfo = (NoticeInfo)cmdInfo.getInfo();
		if (noticeInfo == null) return 1;
		
		NotifyProtocol notiProtocol  = new NotifyProtocol(context, noticeInfo);
		
		String svrUrl = String.format("%s:%s", noticeInfo.getSvrAddr(), noticeInfo.getSvrPort());
		String reqMethod = notiProtocol.getReqMethod();
		
		NetworkHandler notiHandler = new NetworkHandler(context, mLooper, cmdInfo, svrUrl + reqMethod, notiProtocol.getReqPayload());
		
		notiHandler.start(mRespListener);
		return 0;
	}
	
	/**
	 * 개별적인 스레드 가지기 위해 스레드를 생성한다.<br/>
	 * 
	 * @param threadName 생성할 스레드이름
	 * @return 생성된 스레드의 메시지 루퍼
	 */
	private Looper createHandlerThread(String threadName) {
		// Background priority keeps this thread's network work below foreground threads in
		// scheduling.
		HandlerThread thread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
		// setDaemon must come before start, since Thread throws IllegalThreadStateException once
		// the thread is running; a daemon thread does not keep the VM from exiting.
		thread.setDaemon(true);
		thread.start();
		// getLooper waits until the new thread has prepared its looper, so the value stored in
		// mLooper is ready for handlers; it returns null only if the thread is no longer alive.
		return thread.getLooper();
	}
}
