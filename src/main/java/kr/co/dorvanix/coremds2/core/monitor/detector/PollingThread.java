/*
 * Base thread with a polling interval and a stop flag; subclasses loop on sleepFor and exit once
 * stopRequested is set.
 */
package kr.co.dorvanix.coremds2.core.monitor.detector;

import android.content.Context;

public class PollingThread extends Thread {
    public static final int DEFAULT_INTERVAL_MS = 2000;
    protected int intervalMs = DEFAULT_INTERVAL_MS;
    protected boolean stopRequested = false;
    protected Context context = null;

    protected PollingThread(Context context) {
        this.context = context;
        stopRequested = false;
    }

    protected void sleepFor(int sleepMilis) {
        try {
            Thread.sleep(sleepMilis);
        } catch (InterruptedException e) {
            // An interrupt is turned into a stop request instead of ending the thread directly.
            stopRequested = true;
        }
    }
}
