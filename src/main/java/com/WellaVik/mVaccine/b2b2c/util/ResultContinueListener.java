package com.WellaVik.mVaccine.b2b2c.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrelia.smartmedic.core.Constants;

// Handles the messages of a headless scan (ScanController) on the main thread: toasts, the result broadcasts,
// and the root-check verdicts, which set ScanController.checkResult (1 continue, 2 stop) for the waiting scan.
final class ResultContinueListener extends Handler {
    final ScanController controller;

    ResultContinueListener(ScanController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                controller.startScan();
                break;
            case 5:
                Global.ToastMessage(controller.context, 5);
                controller.cancelToast();
                controller.sendBroadcastMessage(1000);
                break;
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
                Global.ToastMessage(controller.context, msg.what);
                break;
            case 10:
            case 11:
                controller.cancelToast();
                break;
            case 20:
                NotificationHelper2.cancelNotification(controller.context, 12345);
                break;
            case 92:
                stop(Constants.V_DB_FAIL);
                break;
            case 93:
            case 94:
            case 98:
                stop(Constants.ROOTING_EXIT_APP);
                break;
            case 95:
                controller.startBackgroundScanIntent(Constants.ROOTING_YES, controller.contentString);
                ScanController.checkResult = 1;
                break;
            case 96:
                controller.startBackgroundScanIntent(Constants.ROOTING_YES_OR_NO, controller.contentString);
                ScanController.checkResult = 1;
                break;
            case 97:
                controller.openResultLog();
                break;
            case 99:
                controller.sendBroadcastMessage(1100);
                break;
            case 200:
                stop(Constants.CK_REMOTE);
                break;
            default:
                break;
        }
    }

    private void stop(int code) {
        controller.cancelToast();
        controller.startBackgroundScanIntent(code, controller.contentString);
        ScanController.checkResult = 2;
    }
}
