package kr.co.dorvanix.coremas;

import org.json.JSONObject;

/**
 * MAS 라이브러리 실행 결과 수신을 위한 리스너 인터페이스.
 * 호출자는 {@link MasAuth#start} 또는 {@link MasTokenVerify#verifyToken}
 * 호출 시 본 인터페이스의 구현체를 전달한다. MAS 처리가 완료되거나
 * 오류가 발생하면 {@link #onCoreMasResult(JSONObject)} 콜백을 통해
 * 결과 JSON 객체가 전달된다.
 */
public interface ICoreMasListener {
    /**
     * MAS 작업 완료 후 결과를 전달받는 콜백 메서드.
     * <p>
     * 인자로 결과 JSON 객체가 전달되며, 코드/메시지 필드를 포함한다.
     * </p>
     *
     * @param result MAS 수행 결과가 담긴 {@link JSONObject}
     */
    void onCoreMasResult(JSONObject result);
}
