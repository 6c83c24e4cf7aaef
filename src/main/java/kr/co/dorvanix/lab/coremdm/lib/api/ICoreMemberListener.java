/*
 * Callback receiving results keyed by action and command code, plus password-change notices with a
 * day count.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

public interface ICoreMemberListener {
	void onResult(int actionCode, String cmdCode, String result);
	void onChangePassword(int code, int countDay);
}
