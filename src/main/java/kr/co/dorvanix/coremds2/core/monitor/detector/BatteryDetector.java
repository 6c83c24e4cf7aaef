/*
 * Reports USB charging by registering a BatteryReceiver for battery-change broadcasts while
 * active; check is empty because all the work happens in the receiver.
 */
package kr.co.dorvanix.coremds2.core.monitor.detector;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class BatteryDetector extends Detector {

    private BatteryReceiver receiver = null;

    @Override
    public void check() {
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);

        if (active) {
            // Below API 11 nothing is registered, so this detector never reports there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);

                receiver = new BatteryReceiver(this);

                // The battery-change broadcast is sticky, so registering also delivers the current
                // state, and a cable already plugged into USB reports at once.
                context.registerReceiver(receiver, filter);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    && receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    public BatteryDetector(Context context) {
        super(context);
    }
}
