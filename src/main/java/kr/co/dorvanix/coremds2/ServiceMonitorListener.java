package kr.co.dorvanix.coremds2;

import android.widget.Toast;

import kr.co.dorvanix.coremds2.core.monitor.MonitorListener;
import kr.co.dorvanix.coremds2.core.monitor.MonitorManager;
import kr.co.dorvanix.coremas.core.util.DebugLog;

/**
 * Reacts to detector hits for MdsService. It is called on whichever thread the detector notifies
 * from.
 */
class ServiceMonitorListener implements MonitorListener {

    private final MdsService service;

    ServiceMonitorListener(MdsService service) {
        this.service = service;
    }

    @Override
    public void onCatch(int monitorType) {
        DebugLog.logDebug("MdsService::mMonitorListener::onCatch - type : "
                + monitorType);

        // A process hit releases resources and then kills the app and shows home. A USB hit shows
        // a toast and stops the service 500 ms later.
        if (monitorType == MonitorManager.TYPE_PROCESS) {
            service.releaseResources();
            service.handler.postDelayed(service.showWatermarkRunnable, 10);
        } else if (monitorType == MonitorManager.TYPE_BATTERY) {
            Toast.makeText(service.getApplicationContext(),
                    "[보안 정책] 보안 정책이 적용되어 USB 사용이 제한되었습니다.", Toast.LENGTH_LONG).show();
            service.handler.postDelayed(service.closeWatermarkRunnable, 500);
        }
    }
}
