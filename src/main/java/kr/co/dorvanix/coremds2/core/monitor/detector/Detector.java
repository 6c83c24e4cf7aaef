/*
 * Base for the detectors: holds the context, an active flag that subclasses test, and an optional
 * listener.
 */
package kr.co.dorvanix.coremds2.core.monitor.detector;

import android.content.Context;

import kr.co.dorvanix.coremds2.core.monitor.MonitorListener;

public abstract class Detector {
    protected Context context = null;
    private boolean active = false;
    protected Object lock = null;

    private MonitorListener listener = null;

    protected Detector(Context context) {
        this.context = context;
        lock = new Object();
    }

    protected void setListener(MonitorListener listener) {
        this.listener = listener;
    }

    /**
     * The listener runs while the lock is held, so hits from the polling thread and from broadcast
     * callbacks arrive one at a time; with no listener set, the hit is dropped.
     */
    protected void notifyListener(int monitorType) {
        synchronized (lock) {
            if (listener != null) {
                listener.onCatch(monitorType);
            }
        }
    }

    protected void setActive(boolean active) {
        this.active = active;
    }

    protected boolean isActive() {
        return active;
    }

    public abstract void check();
}
