/*
 * Receives the request code, result code and message from CoreMis.
 */
package kr.co.dorvanix.coremis.keyboard;

/**
 * 보안키보드 상태 통지
 *
 */
public interface OnCoreMisStateListener {
    public void OnCoreMisState(int request_code, String result_code, String result_msg);
}
