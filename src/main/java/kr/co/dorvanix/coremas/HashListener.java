package kr.co.dorvanix.coremas;

import kr.co.dorvanix.coremas.core.network.NetworkCallback;

import org.json.JSONObject;

/**
 * APK 해시 검증 응답을 처리하는 {@link NetworkCallback} 구현체.
 */
class HashListener implements NetworkCallback {
    final MasAuth auth;

    HashListener(MasAuth auth) {
        this.auth = auth;
    }

    /**
     * 해시 검증 응답을 처리한다.
     * <ol>
     *     <li>응답 본문이 없거나 파싱 실패 시 AD01F02 오류 코드 전달</li>
     *     <li>정상 응답이면 result_code 및 메시지를 호출자에게 통보</li>
     * </ol>
     *
     * @param result   NetworkManager 처리 결과
     * @param response 서버 응답 본문
     */
    @Override
    public void onResult(int result, String response) {
        // Only the body is checked; an empty body maps to AD01F02 whatever the result value.
        if (response == null || response.length() <= 0) {
            // 응답이 없는 경우이므로 통신 오류로 간주한다.
            auth.notifyResult(MasResultCode.AD01F02, MasResultMsg.AD01F02);
            return;
        }

        JSONObject resp = auth.parseJson(response);

        if (resp == null) {
            // JSON 파싱에 실패하면 서버 응답 오류로 통보한다.
            auth.notifyResult(MasResultCode.AD01F02, MasResultMsg.AD01F02);
            return;
        }

        // 서버에서 전달한 최종 결과(result_code, result_msg)를 그대로 전달하여
        // 클라이언트가 해시 검증 결과를 확인할 수 있도록 한다.
        String sCode = auth.optString(resp, MasParam.RESULT_CODE);
        String sMsg = auth.optString(resp, MasParam.RESULT_MSG);

        // This is the second callback for one start, after the AA01T00 that AuthListener already
        // sent.
        auth.notifyResult(sCode, sMsg);
    }
}
