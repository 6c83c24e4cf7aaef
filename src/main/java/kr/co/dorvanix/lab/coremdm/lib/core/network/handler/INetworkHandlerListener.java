/*
 * Callback that receives the finished command info once a network exchange ends.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.handler;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;

public interface INetworkHandlerListener {
	public void onResult(CmdInfo info);
}
