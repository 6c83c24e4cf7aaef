/*
 * Single-method callback receiving an integer result code for core initialization.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

public interface ICoreMdmListener {
    void onCoreInitResult(int resultCode);
}
