package com.solrelia.smartmedic.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bitdefender.antimalware.BDOfflineAVException;
import com.bitdefender.antimalware.BDOfflineAVScanner;
import com.solrelia.smartmedic.OnScanListener;

// One worker of the offline AV scan pool: it takes one file at a time, scans it and hands the threat name
// ("" when clean) to a Handler (a Bundle with "name", "result" and "percentage") or to an OnScanListener.
public class BDScanThread extends Thread {
    public static final String KEY_NAME = "name";
    public static final String KEY_RESULT = "result";
    public static final String KEY_PERCENTAGE = "percentage";

    private int status = 0;
    private String file;
    private BDOfflineAVScanner scanner;
    private String fileName;
    private int code;
    private Handler handler;
    private OnScanListener listener;

    public BDScanThread() {
        setDaemon(true);
    }

    /** 0 while idle, 1 while a file is queued or being scanned. */
    public synchronized int getStatus() {
        return status;
    }

    public synchronized void startScan(String file, BDOfflineAVScanner scanner, String fileName, int percentage, Handler handler) {
        this.handler = handler;
        this.listener = null;
        queue(file, scanner, fileName, percentage);
    }

    public synchronized void scan(String file, BDOfflineAVScanner scanner, String fileName, int code, OnScanListener listener) {
        this.handler = null;
        this.listener = listener;
        queue(file, scanner, fileName, code);
    }

    private void queue(String file, BDOfflineAVScanner scanner, String fileName, int code) {
        this.file = file;
        this.scanner = scanner;
        this.fileName = fileName;
        this.code = code;
        this.status = 1;
        notifyAll();
        if (getState() == State.NEW) {
            start();
        }
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            synchronized (this) {
                while (status == 0) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            String name = scanOne();
            report(name);
            synchronized (this) {
                status = 0;
            }
        }
    }

    String scanOne() {
        try {
            int result = scanner.scanFile(file, 0);
            return result == 2 || result == 3 ? scanner.getThreatName() : "";
        } catch (BDOfflineAVException e) {
            return "";
        }
    }

    void report(String name) {
        if (listener != null) {
            listener.onScanResult(fileName, name);
        }
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_NAME, fileName);
            bundle.putString(KEY_RESULT, name);
            bundle.putInt(KEY_PERCENTAGE, code);
            Message message = Message.obtain(handler);
            message.obj = bundle;
            handler.sendMessage(message);
        }
    }
}
