package kr.co.dorvanix.coremds2.core.monitor.detector;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * TYPE_BLUETOOTH: Bluetooth. While active, each poll switches Bluetooth off when it is on.
 */
public class BluetoothDetector extends Detector {
    public BluetoothDetector(Context context) {
        super(context);
    }

    @Override
    public void check() {
        if (isActive() == false)
            return;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            adapter.disable();
        }
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
    }
}
