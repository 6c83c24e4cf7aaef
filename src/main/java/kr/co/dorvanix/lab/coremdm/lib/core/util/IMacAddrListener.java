package kr.co.dorvanix.lab.coremdm.lib.core.util;

public interface IMacAddrListener
{
	/**
	 * Mac addr을 획득했을 때 실행한다.
	 */
	public void onMacAddrResult(String macAddr);
	/**
	 * Mac addr을 획득하고 난 후 (Wifi enable상태가 원위치 되었을 때)
	 */
	public void onMacAddrDone();
}
