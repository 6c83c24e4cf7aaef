/*
 * Forwards battery-change broadcasts to its BatteryDetector as a TYPE_BATTERY hit when the device
 * is charging over USB.
 */
package kr.co.dorvanix.coremds2.core.monitor.detector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import kr.co.dorvanix.coremds2.core.monitor.MonitorManager;

class BatteryReceiver extends BroadcastReceiver {

	final BatteryDetector owner;

	BatteryReceiver(BatteryDetector owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent yields an empty action, which fails the check below, so getIntExtra is
		// never called on null.
		String action = (intent != null) ? intent.getAction() : "";

		if (action.equals(Intent.ACTION_BATTERY_CHANGED) == false)
			return;

		// 배터리 충전 타입
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		// AC or wireless charging does not report, and neither does a missing extra, which is read
		// as -1.
		if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
			owner.notifyListener(MonitorManager.TYPE_BATTERY);
		}
	}
}
