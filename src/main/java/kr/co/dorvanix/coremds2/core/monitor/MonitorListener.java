package kr.co.dorvanix.coremds2.core.monitor;

/**
 * Receives detector hits. monitorType is one of the MonitorManager TYPE_ constants.
 */
public interface MonitorListener {

    void onCatch(int monitorType);
}
