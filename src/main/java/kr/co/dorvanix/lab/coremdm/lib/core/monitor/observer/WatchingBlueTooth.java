package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

import android.bluetooth.BluetoothAdapter;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;

/**
 * While the Bluetooth policy is on, switches Bluetooth off whenever it is found on.
 */
public class WatchingBlueTooth extends Watching {

	public WatchingBlueTooth(CoreManager coreManager) {
		super(coreManager);
	}

	@Override
	public void watch() {
		if(isMonitoring() == false)
			return;

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter == null)
			return;

		if(adapter.isEnabled()) {
			adapter.disable();
		}
	}

	@Override
	public void setMonitoring(boolean enable) {
		super.setMonitoring(enable);
	}
}
