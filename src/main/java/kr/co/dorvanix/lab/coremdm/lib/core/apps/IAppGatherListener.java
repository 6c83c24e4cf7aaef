package kr.co.dorvanix.lab.coremdm.lib.core.apps;

import org.json.JSONArray;

/**
 * Receives one JSON object per launchable package, excluding the calling app.
 */
public interface IAppGatherListener
{
	/**
	 * AppGatherManager 실행 결과 확인하기
	 * @param result
	 */
	abstract public void onResultGather(JSONArray result);
}
