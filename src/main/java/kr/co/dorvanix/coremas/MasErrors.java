package kr.co.dorvanix.coremas;

/**
 * MAS SDK에서 사용하는 오류 코드 상수를 제공한다.
 */
public class MasErrors {
    /** 정상 처리 */
    public static final int E_NONE = 0;

    /** 기타 오류 */
    public static final int E_ETC = -1;

    /** 잘못된 인자 */
    public static final int E_PARAM = 1;

    /** 네트워크 연결 끊김 */
    public static final int E_DISCONNECTED = -100;

    /** 서버 응답 타임아웃 */
    public static final int E_TIME_OUT = -101;

    /** 서버 데이터 송신 실패 */
    public static final int E_SEND_TO_SERVER = -102;

    /** 서버 데이터 수신 실패 */
    public static final int E_RECV_FROM_SERVER = -103;

    /** 알 수 없는 호스트 */
    public static final int E_UNKNOWN_HOST = -104;

    /** 서버 미연결 오류 */
    public static final int E_NOT_CONNECTED = -105;
}
