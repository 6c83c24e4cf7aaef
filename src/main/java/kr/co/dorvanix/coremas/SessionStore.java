package kr.co.dorvanix.coremas;

/** 서버로부터 받은 seq, token을 저장하는 세션 저장소 */
public class SessionStore {
    /** 정책 위반 보고 등에서 사용되는 서버가 발급한 시퀀스 */
    private int validSeq;

    /** 이후 통신에서 사용할 토큰 */
    private String validToken = "";
    /** 싱글톤 인스턴스. 최초 요청 시 생성된다. */
    private static SessionStore instance;

    /**
     * SessionStore의 유일한 인스턴스를 반환한다.
     * 최초 호출 시에만 생성하며, 이후에는 저장된 인스턴스를 반환한다.
     *
     * @return 세션 저장소 인스턴스
     */
    public static SessionStore getInstance() {
        // Created on first call. Every caller shares this instance, so values set by AuthListener
        // are the ones MasTokenVerify sends.
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    /**
     * 서버가 발급한 Valid Seq 값을 저장한다.
     *
     * @param seq 발급된 세션 시퀀스
     */
    public void setValidSeq(int seq) {
        this.validSeq = seq;
    }

    /**
     * 저장된 Valid Seq 값을 반환한다.
     *
     * @return 세션 시퀀스
     */
    public int getValidSeq() {
        return validSeq;
    }

    /**
     * 후속 처리에 필요한 토큰을 저장한다.
     *
     * @param token 서버가 발급한 토큰 값
     */
    public void setValidToken(String token) {
        // Receives an empty string when the response had no valid_token.
        this.validToken = token;
    }

    /**
     * 저장된 토큰을 반환한다.
     *
     * @return 토큰 문자열
     */
    public String getValidToken() {
        return validToken;
    }
}
