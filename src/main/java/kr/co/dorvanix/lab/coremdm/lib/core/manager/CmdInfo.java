/*
 * Holds a command key and an untyped payload; an empty key, the default, makes CoreManager's
 * handler drop it.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager;

public class CmdInfo {
	private String mCmd = "";
	private Object mInfo = null;

	public CmdInfo() {
		mCmd = "";
		mInfo = null;
	}
	
	public void setCmd(String cmd) {
		mCmd = cmd;
	}
	
	public String getCmd() {
		return mCmd;
	}
	
	public void setInfo(Object obj) {
		mInfo = obj;
	}
	
	public Object getInfo() {
		return mInfo;
	}
}
