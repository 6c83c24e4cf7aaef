package m.client.android.library.core.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a push message is handled.
 */
public class PushWakeLock {
	private static PowerManager.WakeLock cpuWakeLock = null;

	public static synchronized void acquireCpuWakeLock(Context context) {
		if (cpuWakeLock != null) return;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "morpheus:push");
		cpuWakeLock.acquire(60 * 1000L);
	}

	public static synchronized void releaseCpuLock() {
		if (cpuWakeLock != null) {
			if (cpuWakeLock.isHeld()) cpuWakeLock.release();
			cpuWakeLock = null;
		}
	}
}
