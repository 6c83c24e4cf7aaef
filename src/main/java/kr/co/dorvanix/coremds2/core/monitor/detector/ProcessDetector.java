/*
 * Polled check that reports TYPE_PROCESS when this app appears to have left the foreground. Before
 * API 22 it looks at the first running process and at the top activity of the most recent task.
 * From API 22 it looks for this app's own process entry and its importance.
 */
package kr.co.dorvanix.coremds2.core.monitor.detector;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;

import java.util.List;

import kr.co.dorvanix.coremds2.core.monitor.MonitorManager;

public class ProcessDetector extends Detector {

    private final String SETTINGS_PACKAGE = "com.android.settings";

    /**
     * The one settings activity allowed in front while the settings process leads the list.
     */
    private final String SETTINGS_ACTIVITY = "com.android.settings.bluetooth.BluetoothScanDialog";

    public ProcessDetector(Context context) {
        super(context);
    }

    @Override
    public void check() {
        if (isActive() == false) {
            return;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processList = am
                .getRunningAppProcesses();

        if (processList == null || processList.size() <= 0) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            RunningAppProcessInfo pInfo = processList.get(0);
            String activityName = "";
            try {
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                if (tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null) {
                    activityName = tasks.get(0).topActivity.getClassName();
                }
            } catch (SecurityException e) {
                // Without permission the activity name stays empty, which never matches
                // SETTINGS_ACTIVITY, so a settings process in front then always reports.
                activityName = "";
            }

            // For example, if the first process is com.android.settings with the Bluetooth scan
            // dialog on top, nothing is reported; any other activity reports, and so does any
            // other first process that is not this app's package.
            if (pInfo.processName.equals(SETTINGS_PACKAGE)) {
                if (activityName.equals(SETTINGS_ACTIVITY) == false) {
                    notifyListener(MonitorManager.TYPE_PROCESS);
                }
            } else {
                String packageName = context.getPackageName();
                if (pInfo.processName.equals(packageName) == false) {
                    notifyListener(MonitorManager.TYPE_PROCESS);
                }

            }
        } else {
            for (int i = 0; i < processList.size(); i++) {
                final RunningAppProcessInfo process = processList.get(i);
                if (process != null && process.processName != null
                        && process.processName.length() > 0) {
                    // One hit is enough: the first own-package process not at
                    // IMPORTANCE_FOREGROUND reports and ends the scan.
                    if (process.processName.equals(context.getPackageName())
                            && process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        notifyListener(MonitorManager.TYPE_PROCESS);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void setActive(boolean active) {
        super.setActive(active);
    }

}
