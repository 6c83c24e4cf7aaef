package kr.co.dorvanix.coremds2;

import org.json.JSONObject;

// MDS 결과를 전달받는 리스너
public interface ICoreMdsListener {
    /**
     * Receives a JSONObject carrying MdsParam.RESULT_CODE and MdsParam.RESULT_MSG, as built by the
     * notifyResult helpers.
     */
    public void onCoreMdsResult(JSONObject resultCode);
}
