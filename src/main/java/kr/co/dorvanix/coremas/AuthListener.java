package kr.co.dorvanix.coremas;

import java.util.ArrayList;

import kr.co.dorvanix.coremas.core.network.NetworkCallback;
import kr.co.dorvanix.coremas.core.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MAS 인증 응답을 처리하는 {@link NetworkCallback} 구현체.
 * 서버 응답을 분석하여 정책 확인 및 해시 검증 단계를 이어 주도록
 * 결과를 호출자에게 전달한다.
 */
class AuthListener implements NetworkCallback {
    final MasAuth auth;

    AuthListener(MasAuth auth) {
        this.auth = auth;
    }

    /**
     * 서버 응답 결과를 처리한다.
     * <ol>
     *     <li>네트워크 실행 결과가 실패인 경우 해당 오류 코드를 통보</li>
     *     <li>응답 본문이 없거나 파싱할 수 없는 경우 범용 오류 코드 통보</li>
     *     <li>응답에 포함된 result_code가 성공이 아니면 그대로 전달</li>
     *     <li>Valid Seq를 저장한 뒤 각종 정책 체크 (루트, 블랙리스트 등)</li>
     *     <li>정상 처리 후 결과를 전달하고 해시 검증 단계를 호출</li>
     * </ol>
     *
     * @param result   통신 결과 코드({@link kr.co.dorvanix.coremas.core.network.NetworkManager} 참조)
     * @param response 서버 응답 본문
     */
    @Override
    public void onResult(int result, String response) {
        if (result != 0) {
            // 네트워크 레이어에서 실패를 반환한 경우 오류 코드에 따라
            // 구분하여 결과를 통보한다.
            if (result == MasErrors.E_DISCONNECTED)
                auth.notifyResult(MasResultCode.AD01F01, MasResultMsg.AD01F01);
            else if (result == MasErrors.E_NOT_CONNECTED)
                auth.notifyResult(MasResultCode.AD01F05, MasResultMsg.AD01F05);
            else if (result == MasErrors.E_SEND_TO_SERVER)
                auth.notifyResult(MasResultCode.AD01F06, MasResultMsg.AD01F06);
            else if (result == MasErrors.E_RECV_FROM_SERVER)
                auth.notifyResult(MasResultCode.AD01F07, MasResultMsg.AD01F07);
            return;
        }

        if (response == null || response.length() <= 0) {
            // 응답 본문이 비어 있는 경우 정상 처리를 할 수 없으므로
            // 서버 응답 실패 코드를 통보하고 종료한다.
            auth.notifyResult(MasResultCode.AD01F02, MasResultMsg.AD01F02);
            return;
        }

        // 서버 응답을 JSON 으로 파싱하여 이후 로직에서 필요한 필드를
        // 안전하게 읽을 수 있도록 한다.
        JSONObject resp = auth.parseJson(response);

        // Unlike PolicyListener and HashListener, an empty object {} is also rejected here.
        if (resp == null || resp.length() <= 0) {
            // JSON 파싱에 실패했거나 응답이 비어있다면 정상 처리할
            // 수 없으므로 오류 코드를 전달하고 종료한다.
            auth.notifyResult(MasResultCode.AD01F02, MasResultMsg.AD01F02);
            return;
        }

        // 서버가 응답한 result_code 와 result_msg 를 확인하여
        // 결과에 따라 후속 처리를 결정한다.
        String sCode = auth.optString(resp, MasParam.RESULT_CODE);
        String sMsg = auth.optString(resp, MasParam.RESULT_MSG);

        // A missing result_code reads as an empty string, fails this test, and is passed on as the
        // code.
        if (!sCode.equals(MasResultCode.AA01T00)) {
            // 서버가 성공 코드 외의 값을 반환한 경우 그대로 전달하고
            // 더 이상의 정책 검증을 진행하지 않는다.
            auth.notifyResult(sCode, sMsg);
            return;
        }

        // 이후 정책 위반 보고 및 토큰 검증에 활용되는 값들을 세션에 저장한다.
        int nValidSeq = auth.optInt(resp, MasParam.VALID_SEQ);
        // Stored before the policy checks, so the sequence stays set even when a policy break is
        // reported.
        SessionStore.getInstance().setValidSeq(nValidSeq);

        // -----------------------------------------------------------
        // 1. 루트 탐지
        if (auth.optFlag(resp, MasParam.POLICY_VALID_DEVICE)) {
            // If the flag is set but the pattern array is missing, the check is skipped and the
            // remaining checks still run.
            JSONArray arr = auth.getNestedArray(resp, MasParam.PATTERN_ROOT, MasParam.PATTERN);
            if (arr != null) {
                ArrayList<String> lstRoot = auth.toStringList(arr);
                if (AppUtils.isRooted(lstRoot)) {
                    // 루트 패턴이 탐지되면 정책 위반을 보고하고 즉시 종료한다.
                    auth.reportPolicyBreak(nValidSeq, MasParam.POLICY_VALID_DEVICE);
                    // After a report the listener is notified by PolicyListener, not here. The
                    // checks run in a fixed order (root, blacklisted apps, blacklisted device),
                    // and only the first hit is reported.
                    return;
                }
            }
        }

        // -----------------------------------------------------------
        // 2. 가상 디바이스 탐지
        if (auth.optFlag(resp, MasParam.POLICY_VIRTUAL_DEVICE)) {
            // 정책 플래그 조회만 수행한다.
        }

        // -----------------------------------------------------------
        // 3. 해킹 앱 블랙 리스트
        if (auth.optFlag(resp, MasParam.POLICY_BLACKLIST_APP)) {
            // The array of app IDs sits under the blacklist_app object, using app_id as its key.
            JSONArray arr = auth.getNestedArray(resp, MasParam.BLACKLIST_APP, MasParam.APP_ID);
            if (arr != null) {
                ArrayList<String> lstBlackApp = auth.toStringList(arr);
                if (AppUtils.isAnyPackageInstalled(auth.context, lstBlackApp)) {
                    // 블랙리스트에 등록된 앱이 설치된 경우 정책 위반을 보고한다.
                    auth.reportPolicyBreak(nValidSeq, MasParam.POLICY_BLACKLIST_APP);
                    return;
                }
            }
        }

        // -----------------------------------------------------------
        // 4. 해킹 디바이스 블랙리스트
        if (auth.optFlag(resp, MasParam.POLICY_BLACKLIST_DEVICE)) {
            // The array of models sits under the blacklist_device object, using device_model as
            // its key.
            JSONArray arr = auth.getNestedArray(resp, MasParam.BLACKLIST_DEVICE, MasParam.DEVICE_MODEL);
            if (arr != null) {
                ArrayList<String> lstBlackDevice = auth.toStringList(arr);
                if (AppUtils.isBuildModelInList(lstBlackDevice)) {
                    // 해킹 디바이스로 식별된 경우 정책 위반을 보고하고 종료한다.
                    auth.reportPolicyBreak(nValidSeq, MasParam.POLICY_BLACKLIST_DEVICE);
                    return;
                }
            }
        }

        // 정책 위반이 없다면 상위 애플리케이션에게 정상 응답을 전달한다.
        auth.notifyResult(sCode, sMsg);

        // -----------------------------------------------------------
        // 5. APK Hash 검증 (Valid App Policy)
        if (auth.optFlag(resp, MasParam.POLICY_VALID_APP)) {
            // 서버가 APK 위·변조 검사를 요구하는 경우
            // 응답에 포함된 토큰을 저장하고 토큰과 APK 해시를 조합한
            // 값을 전송하여 검증을 진행한다.
            String sToken = auth.optString(resp, MasParam.VALID_TOKEN);
            // Saved for later MasTokenVerify calls. The listener has already received AA01T00 at
            // this point, and HashListener delivers a second result.
            SessionStore.getInstance().setValidToken(sToken);

            // 해시 검증 응답은 HashListener 에서 처리한다.
            auth.verifyHash(nValidSeq, sToken);
        }
    }
}
