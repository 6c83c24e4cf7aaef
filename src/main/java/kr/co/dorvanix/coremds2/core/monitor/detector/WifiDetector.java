/*
 * Polled detector that, while active, turns Wi-Fi off whenever it finds it on; it never calls
 * notifyListener, so Wi-Fi hits never reach the listener.
 */
package kr.co.dorvanix.coremds2.core.monitor.detector;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiDetector extends Detector {

    private WifiManager wifiManager = null;

    public WifiDetector(Context context) {
        super(context);
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void check() {
        if (isActive() == false)
            return;

        // The service is fetched again if the constructor got null from getSystemService.
        if (wifiManager == null) {
            wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
        }

        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
    }

}
