/*
 * Empty interface, so implementing it adds no methods to a class.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

public interface ICoreLockListener {
}
