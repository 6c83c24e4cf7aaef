package kr.co.dorvanix.lab.coremdm.lib.core.apps;

import org.json.JSONArray;

/**
 * May receive null when no running processes were reported.
 */
public interface IAppRunningListener
{
	/**
	 * AppRunningManager 실행 결과 확인하기
	 * @param result
	 */
	abstract public void onResultRunning(JSONArray result);
}
