package kr.co.dorvanix.lab.coremdm.lib.api;

/**
 * Two abstract methods, so this cannot be implemented with a lambda.
 */
public interface ICoreMonitorListener {
	/**
	 * 모니터링 관련 감지시 Event Callback
	 * @param type
	 * 		 : 감지유형
	 */
	void onCatch(int type, int seq, String policyId);
	void onResult(int success);
}
