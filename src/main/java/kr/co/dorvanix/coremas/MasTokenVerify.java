package kr.co.dorvanix.coremas;

import android.content.Context;

import kr.co.dorvanix.coremas.core.network.NetworkCallback;
import kr.co.dorvanix.coremas.core.network.NetworkManager;
import kr.co.dorvanix.coremas.core.util.AppUtils;
import kr.co.dorvanix.coremas.core.util.EncryptedPropertyReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 저장된 시퀀스와 토큰으로 서버에 토큰 검증을 요청한다.
 */
public class MasTokenVerify {
    /** 프로젝트 속성 파일 이름 */
    private final String propertiesFile = "project.properties";

    /** 컨텍스트 정보 */
    private Context context = null;

    /** 결과를 전달하기 위한 리스너 */
    private ICoreMasListener listener = null;

    /** 토큰 검증 응답을 전달받는 콜백 */
    private NetworkCallback authListener;

    /** 기본 생성자. 검증 응답을 처리할 콜백을 초기화한다. */
    public MasTokenVerify() {
        // This single callback receives every response to reqTokenVerify.
        this.authListener = new VerifyResponseHandler(this);
    }

    /**
     * MAS 토큰 검증을 시작한다.
     *
     * @param ctx      안드로이드 컨텍스트
     * @param listener 결과를 전달받을 콜백
     * @return 0 요청 성공, 1 잘못된 인자, -1 요청 실패
     */
    public int verifyToken(Context ctx, ICoreMasListener listener) {
        // A null context returns 1 before any state is stored.
        if (ctx == null) return 1;

        this.context = ctx;
        this.listener = listener;

        if (requestTokenVerify() != 0) {
            return -1;
        }
        return 0;
    }

    /**
     * 서버에 발급받은 토큰 검증을 요청한다.
     *
     * @return 0 요청 성공, -1 요청 실패
     */
    private int requestTokenVerify() {
        String sAppID = readAppId();
        if(sAppID != null && sAppID.length() > 0) {
            // Both values come only from AuthListener. Before a successful auth they are 0 and an
            // empty token, and the token is set only when the server sent policy_valid_app as Y.
            int nValidSeq = SessionStore.getInstance().getValidSeq();
            String sToken = SessionStore.getInstance().getValidToken();

            // The app ID must parse as a decimal integer, or NumberFormatException is thrown out
            // of verifyToken.
            NetworkManager manager = new NetworkManager(context, Integer.parseInt(sAppID), authListener);
            manager.reqTokenVerify(context, nValidSeq, sToken);
            return 0;
        }
        return -1;
    }

    /**
     * 서버 응답 문자열을 {@link JSONObject}로 변환한다.
     *
     * @param sJsonString 서버 응답 문자열
     * @return 변환에 성공하면 {@link JSONObject}, 실패 시 null
     */
    final JSONObject parseJson(String sJsonString) {
        JSONObject json = null;

        // A parse failure prints a stack trace and returns null.
        try {
            json = new JSONObject(sJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 프로젝트 속성 파일에서 애플리케이션 ID를 읽어온다.
     *
     * @return 애플리케이션 ID 문자열
     */
    private String readAppId() {
        String sPkgName = this.getClass().getPackage().getName();
        String[] arrTokens = AppUtils.splitTokens(sPkgName, ".");

        StringBuilder sPath = new StringBuilder();
        sPath.append("/");
        for (int i = 0; i < arrTokens.length; i++) {
            sPath.append(arrTokens[i]).append("/");
        }
        sPath.append(propertiesFile);

        // Resolved against MasAuth.class. Both classes are in one package, so both read the same
        // properties file.
        return EncryptedPropertyReader.readDecryptedProperty(MasAuth.class, sPath.toString());
    }

    /**
     * JSON 객체에서 문자열 값을 안전하게 추출한다.
     *
     * @param json JSON 객체
     * @param key  문자열 키
     * @return 값 또는 빈 문자열
     */
    String optString(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * MAS 처리 결과를 애플리케이션 콜백으로 전달한다.
     *
     * @param sResultCode 결과 코드
     * @param sResultMsg  결과 메시지
     */
    void notifyResult(String sResultCode, String sResultMsg) {
        JSONObject resultJson = null;

        try {
            resultJson = new JSONObject();
            resultJson.put(MasParam.RESULT_CODE, sResultCode);
            resultJson.put(MasParam.RESULT_MSG, sResultMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With a null listener the result is dropped.
        if(listener != null) {
            listener.onCoreMasResult(resultJson);
        }
    }
}
