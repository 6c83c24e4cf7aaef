/*
 * Acts as a singleton that builds the core's API objects and managers and sends every command
 * through one Android Handler. Callers get the instance with getInst and then call init. init
 * creates the four API objects, which getInterface serves by index, along with the config,
 * network, monitor, receiver, admin and command-map components. process wraps a CmdInfo in a
 * Message, and handleMessage later hands it to CoreCmdMaps.doProcess. release sets the state to
 * STOP, drops most components and clears the singleton.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.dorvanix.lab.coremdm.lib.api.CoreCtrl;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreLock;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreMember;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreMonitor;
import kr.co.dorvanix.lab.coremdm.lib.core.config.ConfigManager;
import kr.co.dorvanix.lab.coremdm.lib.core.config.IConfigManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.handler.CoreCmdMaps;
import kr.co.dorvanix.lab.coremdm.lib.core.monitor.MonitorManager;
import kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager;
import kr.co.dorvanix.lab.coremdm.lib.core.network.NetworkManager;
import kr.co.dorvanix.lab.coremdm.lib.core.receiver.CoreReceiverExtends;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreAdminManager;

public class CoreManager {
	/**
	 * The instance starts in STOP and release returns it there; nothing in this class sets NORMAL,
	 * which only arrives through the public setState.
	 */
	public static enum CORE_STATE {
		STOP, NORMAL
	};

	/**
	 * Null before the first getInst and again after release; isInitial reports exactly this.
	 */
	private static CoreManager mRef = null;
	private Context mContext = null;
	/**
	 * Holds CoreCtrl, CoreMember, CoreLock and CoreMonitor at indices 0 to 3, in the order init
	 * adds them, which getInterface callers depend on.
	 */
	private ArrayList<Object> mApiList = null;
	private CORE_STATE mCoreState = CORE_STATE.STOP;

	private CoreCmdMaps mCmdMaps = null;
	
	private CoreCtrl mCoreCtrl = null;
	private CoreMember mCoreMember = null;
	private CoreLock mCoreLock = null;
	private CoreMonitor mCoreMonitor = null;

	private IConfigManager mConfig = null;
	private INetworkManager mNetworkManager = null;
	private MonitorManager mMonitor = null;
	private CoreReceiverExtends mCoreReceiver = null;
	private CoreAdminManager mAdminManager = null;

	public CoreManager(Context context) {
		mContext = context;
	}

	/**
	 * Creates the instance on the first call only; later calls return it unchanged and ignore
	 * their context, so the first caller's context is kept.
	 */
	public static CoreManager getInst(Context context) {
		if (mRef == null) {
			mRef = new CoreManager(context);
		}
		return mRef;
	}

	public Object getInterface(int npos) {
		// Returns null before init, after release, or for an index outside 0 to 3, for example
		// getInterface(4).
		if (mApiList != null && npos >= 0 && npos < mApiList.size()) {
			return mApiList.get(npos);
		}
		return null;
	}

	/**
	 * Can be called again and rebuilds every component. Components that take a CoreManager get the
	 * static mRef rather than this, so init needs to run on the instance getInst returned.
	 */
	public void init() {
		if (mApiList != null) {
			for (int i = 0; i < mApiList.size(); i++) {
				mApiList.remove(i);
			}
			mApiList.clear();
			mApiList = null;
		}

		mApiList = new ArrayList<Object>();
		mCoreCtrl = new CoreCtrl(mRef);
		mCoreMember = new CoreMember(mRef);
		mCoreLock = new CoreLock(mRef);
		mCoreMonitor = new CoreMonitor(mRef);
		mApiList.add(mCoreCtrl);
		mApiList.add(mCoreMember);
		mApiList.add(mCoreLock);
		mApiList.add(mCoreMonitor);

		mConfig = new ConfigManager();
		mNetworkManager = new NetworkManager(mContext, mRef);
		mMonitor = new MonitorManager(mRef);
		mCoreReceiver = new CoreReceiverExtends(mRef);
		mAdminManager = new CoreAdminManager(mContext);
		// Built last; its constructor registers the handlers, and while it is null handleMessage
		// drops every command.
		mCmdMaps = new CoreCmdMaps(mRef);
	}

	/**
	 * Afterwards getInterface returns null, handleMessage drops commands because mCmdMaps is null,
	 * and the next getInst builds a fresh instance.
	 */
	public void release() {
		setState(CORE_STATE.STOP);
		
		mConfig = null;
		mNetworkManager = null;
		mMonitor = null;
		mAdminManager = null;
		mCmdMaps = null;
		
		if (mApiList != null) {
			for (int i = 0; i < mApiList.size(); i++) {
				mApiList.remove(i);
			}
			mApiList.clear();
			mApiList = null;
		}
		
		mRef = null;
	}

	/**
	 * Delivery is asynchronous: the command is queued and handled later on the handler's Looper
	 * thread, so the caller never sees the outcome here.
	 */
	public void process(CmdInfo cmdInfo) {
		if (cmdInfo == null) {
			return;
		}

		Message msg = new Message();
		msg.obj = cmdInfo;
		mHandler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this CoreManager,
	 * so that thread needs a Looper, such as the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg == null) {
				return;
			}

			CmdInfo cmdInfo = (CmdInfo) msg.obj;
			if (cmdInfo == null) {
				return;
			}
			
			String cmd = cmdInfo.getCmd();
			// A null or empty key, such as a fresh CmdInfo's default, is silently dropped.
			if (cmd != null && cmd.length() > 0) {
				if (mCmdMaps != null) {
					mCmdMaps.doProcess(cmdInfo);
				}
				return;
			}
		}
	};

	public void setState(CORE_STATE state) {
		mCoreState = state;
	}
	
	public CORE_STATE getState() {
		return mCoreState;
	}

	/**
	 * Reports only whether a singleton exists, not whether init has run.
	 */
	public boolean isInitial() {
		if (mRef != null) {
			return true;
		}
		return false;
	}

	public Context getContext() {
		return mContext;
	}
	
	public IConfigManager getConfigManager() {
		return mConfig;
	}
	
	public INetworkManager getNetworkManager() {
		return mNetworkManager;
	}
	
	public MonitorManager getMonitorManager() {
		return mMonitor;
	}
	
	public CoreAdminManager getCoreAdminManager() {
		return mAdminManager;
	}
	
	public CoreReceiverExtends getCoreReceiver() {
		return mCoreReceiver;
	}
}
