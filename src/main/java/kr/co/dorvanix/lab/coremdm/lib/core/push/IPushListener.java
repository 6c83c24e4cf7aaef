/*
 * Callbacks reporting a push registration id or a stop, each with a result code.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.push;

/**
 * PUSH 리스너
 *
 * @see kr.co.dorvanix.lab.coremdm.lib.core.push.PushManager
 */
public interface IPushListener
{
	public void onResultRegiId(int retCode, String regiId);

	public void onResultStop(int retCode);
}
