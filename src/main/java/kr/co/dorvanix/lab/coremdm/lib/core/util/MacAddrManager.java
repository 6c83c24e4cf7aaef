package kr.co.dorvanix.lab.coremdm.lib.core.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

/**
 * 단말기 Mac Address를 수집하는 유틸
 * 
 */
public class MacAddrManager {
	
	// Mac 수집 단계 state
	private final int HANDLER_QUERY_START = 0;
	private final int HANDLER_SHOW_RESULT = 1;
	private final int HANDLER_QUERY_END   = 2;
	
	// 외부에서 전달받은 클래스
	private Context mContext = null;
	private BroadcastReceiver mStateReceiver = null;
	// Callback 리스너
	private IMacAddrListener mListener = null;
	
	private Handler mPostHandler = new Handler(); // delay용 핸들러
	private Object  mObject = new Object();
	/**
	 * Limit, in milliseconds, on how long to wait after turning Wifi on.
	 */
	private long    MAX_TIME_OUT = 5000l; // 5 sec
	
	private boolean mIsEnabled = false; // WIFI 서비스 상태 저장
	
	/**
	 * Wifi를 켠 후 최대 5초 동안 기다린다.
	 * 
	 * query 상태 및 타이머 스레드
	 * 실제 Query를 실행하는 startQuery()메소드 확인할 것
	 */
	private Runnable mTimeOutRunnable = new Runnable() {
		
		@Override
		public void run() {
			synchronized(mObject) {
				setStateReceiver(false);
				nextState(HANDLER_SHOW_RESULT);
			}
		}
	};
	
	/**
	 * State Machine HANDLER
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		
		/**
		 * 상태에 따라 해당 단계를 실행한다.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case HANDLER_QUERY_START :
					tryQuery();
					break;
				
				case HANDLER_SHOW_RESULT :
					showResult((String) msg.obj);
					break;
				
				case HANDLER_QUERY_END :
					showEnd();
					break;
			}
		}
	};
	
	
	/**
	 * Construct
	 * @param context
	 * @param listener
	 */
	public MacAddrManager(Context context, IMacAddrListener listener) {
		this.mContext    = context;
		this.mListener   = listener;
	}

	
	/**
	 * 실제 mac address 추출을 시작한다.
	 */
	public void startQuery() {
		// 상태 브로드캐스터 처리
		setStateReceiver(true);
		
		// 상태 기계 초기화
		nextState(HANDLER_QUERY_START);
	}
	
	/**
	 * 실제 쿼리를 수행하는 진입 부
	 * Query를 시도하고 상태에 따라 BroadcastReceiver가 호출된다.
	 */
	private void tryQuery() {
		// The Wifi state is saved so showResult can switch Wifi back off if this call turned it
		// on.
		WifiManager wManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		this.mIsEnabled = wManager.isWifiEnabled();
		
		// mac address 조회
		String macAddr = wManager.getConnectionInfo().getMacAddress();
		
		// mac값이 존재하면 바로 리턴, 그렇지 않으면 그 다음으로 진행한다.
		if(macAddr != null && macAddr.length() > 0) {
			// 안전을 위해 리시버 종료바로 프로세스 돌리기전 등록된 리시버를 종료한다.
			setStateReceiver(false);
			nextState(HANDLER_SHOW_RESULT, macAddr);
		}
		else {
			// 다른 방법은 Wifi service를 on 시키고 mac address를 다시 얻을 수 있을 때까지 기다린다.
			// 최대 기다리는 시간은 5초
			if(!mIsEnabled) {
				wManager.setWifiEnabled(true);
				mPostHandler.postDelayed(mTimeOutRunnable, MAX_TIME_OUT);
			}
		}
	}
	
	/**
	 * macAddr값을 가지고 콜백을 실행한다.
	 * @param macAddr
	 */
	private void showResult(String macAddr) {
		// Result callback
		if(this.mListener != null)
			this.mListener.onMacAddrResult(macAddr);
		
		// 복구하고
		if(!mIsEnabled) {
			// Turning Wifi off later sends a disabled broadcast, which may post a second end state
			// before the receiver is removed.
			WifiManager wManager = (WifiManager)this.mContext.getSystemService(Context.WIFI_SERVICE);
			// 초기 wifi service disabled 상태니 disable로 세팅해놓고 리턴한다.
			wManager.setWifiEnabled(false);
		}
		
		// 상태 End로 넘어간다
		nextState(HANDLER_QUERY_END);
	}
	
	/**
	 * macAddr값을 얻어오는데 실행된 액션들에 대한 Done 리스너.
	 */
	private void showEnd() {
		setStateReceiver(false);

		// Mac address값을 다받아오고 리시버 종료를 한 이후 콜백을 실행한다.
		if(this.mListener != null) {
			// Clearing the listener makes any later end state a no-op, so Done fires only once.
			this.mListener.onMacAddrDone();
			this.mListener = null;
		}
	}
	
	
	/*************************************
	 * 		브로트캐스터 등록, 해지
	 *************************************/
	private void setStateReceiver(boolean isStart) {
		
		if(isStart) {
			// setup broadcast receiver(Normal receiver)
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

			this.mStateReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					
					String action = "";
					if(intent != null)
						action = intent.getAction();
					
					if(action == null || action.length() <= 0) {
						return;
					}
					else {
						if(!action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
							return;
						}
					}
					
					synchronized (mObject) {
						// timeout handler 해제
						mPostHandler.removeCallbacks(mTimeOutRunnable);
						
						String macAddr = "";
						WifiManager wManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
						int wifiState = wManager.getWifiState();
						
						if(wifiState == WifiManager.WIFI_STATE_ENABLED) {
							// wifiState가 <3>인 상태가 되었을 때 address 정보를 가져온다.
							macAddr = wManager.getConnectionInfo().getMacAddress();
							
							// Handler에 등록 - MacAddr
							nextState(HANDLER_SHOW_RESULT, macAddr);
						}
						else if(wifiState == WifiManager.WIFI_STATE_DISABLED) {
							// wifiState가  <1>인 상태일 때 복구 과정 종료되었음으로 해야 함
							nextState(HANDLER_QUERY_END);
						}
					}
				}
			};
			
			// register receiver
			mContext.registerReceiver(mStateReceiver, intentFilter);
		}
		else {
			// remove normal receiver
			if(this.mStateReceiver != null) {
				// The receiver is nulled after unregistering so later calls are skipped; without
				// this check a second unregister would throw.
				mContext.unregisterReceiver(this.mStateReceiver);
				this.mStateReceiver = null;
			}
		}
	}
	
	
	/*************************************
	 * 			 상태 변화 함수
	 *************************************/
	
	/**
	 * 기본 State Machine으로 상태 이동이 되는 메소드
	 * Handler에 등록하여 처리
	 * @param state
	 */
	private void nextState(int state) {
		// Every state change goes through the handler so the steps run in order on the handler's
		// thread.
		Message msg = new Message();
		msg.what    = state;
		mHandler.sendMessage(msg);
	}
	/**
	 * 인자를 포함한 상태변화 함수
	 * @param state
	 * @param obj
	 */
	private void nextState(int state, String obj) {
		Message msg = new Message();
		msg.what    = state;
		msg.obj     = obj;
		mHandler.sendMessage(msg);		
	}
	

}
