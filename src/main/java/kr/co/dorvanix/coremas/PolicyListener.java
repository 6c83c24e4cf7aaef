package kr.co.dorvanix.coremas;

import kr.co.dorvanix.coremas.core.network.NetworkCallback;

import org.json.JSONObject;

/**
 * 정책 위반 보고 응답을 처리하는 {@link NetworkCallback} 구현체.
 */
class PolicyListener implements NetworkCallback {
    final MasAuth auth;

    PolicyListener(MasAuth auth) {
        this.auth = auth;
    }

    /**
     * 서버로부터 받은 정책 위반 보고 응답을 처리한다.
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
            // 응답이 없는 경우 서버 연동 오류로 판단하고 종료한다.
            auth.notifyResult(MasResultCode.AD01F02, MasResultMsg.AD01F02);
            return;
        }

        JSONObject resp = auth.parseJson(response);

        // An empty object {} passes this check and notifies an empty code and message.
        if (resp == null) {
            // JSON 파싱에 실패하면 서버 응답 오류로 통보한다.
            auth.notifyResult(MasResultCode.AD01F02, MasResultMsg.AD01F02);
            return;
        }

        // 서버가 반환한 result_code 와 result_msg 를 그대로 전달한다.
        String sCode = auth.optString(resp, MasParam.RESULT_CODE);
        String sMsg = auth.optString(resp, MasParam.RESULT_MSG);
        auth.notifyResult(sCode, sMsg);
    }
}
