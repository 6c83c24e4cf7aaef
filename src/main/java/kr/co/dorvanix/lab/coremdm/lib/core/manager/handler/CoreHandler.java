/*
 * Contract for command handlers: each receives one CmdInfo through process.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.handler;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;

public abstract class CoreHandler {
	public abstract void process(CmdInfo cmdInfo);
}
