/*
 * Polling thread that owns one instance of each detector and routes enable, disable and lookup
 * requests to it by TYPE_ code. The run loop sleeps for the interval and stops once an interrupt
 * has set stopRequested. Otherwise it calls check on the three polled detectors; the battery and
 * screen-capture detectors act only through what their setActive registers. Detectors built by the
 * one-argument constructor get no listener, so their hits are dropped.
 */
package kr.co.dorvanix.coremds2.core.monitor.detector;

import android.content.Context;
import android.os.Looper;

import kr.co.dorvanix.coremds2.core.monitor.MonitorListener;
import kr.co.dorvanix.coremds2.core.monitor.MonitorManager;

/**
 * Owns all five detectors. Process, Wi-Fi and Bluetooth are polled every interval, while battery
 * and screen capture act through the callbacks they set up in setActive.
 */
public class DetectorThread extends PollingThread {

    private ProcessDetector processDetector = null;
    private WifiDetector wifiDetector = null;
    private BluetoothDetector bluetoothDetector = null;
    private BatteryDetector batteryDetector = null;
    private ScreenCaptureDetector screenCaptureDetector = null;

    /**
     * With no listener, notifyListener finds none, so enabling detectors built here has only side
     * effects, such as Wi-Fi being turned off.
     */
    public DetectorThread(Context context) {
        super(context);
        processDetector = new ProcessDetector(context);
        wifiDetector = new WifiDetector(context);
        bluetoothDetector = new BluetoothDetector(context);
        batteryDetector = new BatteryDetector(context);
        screenCaptureDetector = new ScreenCaptureDetector(context);
    }

    public DetectorThread(Context context, MonitorListener listener) {
        super(context);

        processDetector = new ProcessDetector(context);
        processDetector.setListener(listener);

        wifiDetector = new WifiDetector(context);
        wifiDetector.setListener(listener);

        bluetoothDetector = new BluetoothDetector(context);
        bluetoothDetector.setListener(listener);

        batteryDetector = new BatteryDetector(context);
        batteryDetector.setListener(listener);

        screenCaptureDetector = new ScreenCaptureDetector(context);
        screenCaptureDetector.setListener(listener);
    }

    /**
     * Each branch tests a different type, so at most one detector changes; an unknown type changes
     * none.
     */
    public void enableDetector(int monitorType) {
        if (monitorType == MonitorManager.TYPE_PROCESS
                && processDetector != null) {
            processDetector.setActive(true);
        }

        if (monitorType == MonitorManager.TYPE_WIFI && wifiDetector != null) {
            wifiDetector.setActive(true);
        }

        if (monitorType == MonitorManager.TYPE_BLUETOOTH
                && bluetoothDetector != null) {
            bluetoothDetector.setActive(true);
        }

        if (monitorType == MonitorManager.TYPE_BATTERY
                && batteryDetector != null) {
            batteryDetector.setActive(true);
        }

        if (monitorType == MonitorManager.TYPE_SCREEN_CAPTURE
                && screenCaptureDetector != null) {
            screenCaptureDetector.setActive(true);
        }
    }

    public void disableDetector(int monitorType) {
        if (monitorType == MonitorManager.TYPE_PROCESS
                && processDetector != null) {
            processDetector.setActive(false);
        }

        if (monitorType == MonitorManager.TYPE_WIFI && wifiDetector != null) {
            wifiDetector.setActive(false);
        }

        if (monitorType == MonitorManager.TYPE_BLUETOOTH
                && bluetoothDetector != null) {
            bluetoothDetector.setActive(false);
        }

        if (monitorType == MonitorManager.TYPE_BATTERY
                && batteryDetector != null) {
            batteryDetector.setActive(false);
        }

        if (monitorType == MonitorManager.TYPE_SCREEN_CAPTURE
                && screenCaptureDetector != null) {
            screenCaptureDetector.setActive(false);
        }
    }

    @Override
    public void run() {
        // Prepares a Looper for this thread; loop is not called on it here.
        Looper.prepare();

        while (true) {
            // Because the loop sleeps first, the first checks run one interval after start, about
            // 2000 ms with the default, and then every 2000 ms plus the time the checks take.
            super.sleepFor(intervalMs);

            // An interrupt that arrives during the checks stays pending, so the next sleep throws
            // at once and the loop still ends at this test.
            if (stopRequested)
                break;

            if (processDetector != null)
                processDetector.check();

            if (wifiDetector != null)
                wifiDetector.check();

            if (bluetoothDetector != null)
                bluetoothDetector.check();
        }
    }

    /**
     * Returns Object, so callers cast to the detector class they expect; an unrecognised type
     * gives null.
     */
    public Object getDetector(int monitorType) {
        if (monitorType == MonitorManager.TYPE_PROCESS) {
            return processDetector;
        }

        if (monitorType == MonitorManager.TYPE_WIFI) {
            return wifiDetector;
        }

        if (monitorType == MonitorManager.TYPE_BLUETOOTH) {
            return bluetoothDetector;
        }

        if (monitorType == MonitorManager.TYPE_BATTERY) {
            return batteryDetector;
        }

        if (monitorType == MonitorManager.TYPE_SCREEN_CAPTURE) {
            return screenCaptureDetector;
        }

        return null;
    }
}
