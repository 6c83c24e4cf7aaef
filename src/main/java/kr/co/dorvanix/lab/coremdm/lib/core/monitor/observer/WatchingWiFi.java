package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

import android.content.Context;
import android.net.wifi.WifiManager;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;

/**
 * While monitoring, each watch() call turns Wi-Fi off if it is on, undoing any re-enable.
 * Disabling monitoring does not turn it back on.
 */
public class WatchingWiFi extends Watching {
	// 생성자
	public WatchingWiFi(CoreManager coreManager) {
		super(coreManager);
	}

	@Override
	public void watch() {
		// 모니터링을 실행 하지 않았으면...
		if(isMonitoring() == false)
			return;

		// 페런트 컨텍스트가 NULL 이면...
		if(mContext == null)
			return;

		// WIFI 매니저
		WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);

		// NULL 이면...
		if(wifiManager == null)
			return;

		// WIFI가 켜져 있으면 끈다.
		if(wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
	}

	@Override
	public void setMonitoring(boolean enable) {
		super.setMonitoring(enable);
	}
}
