package kr.co.dorvanix.coremis;

/**
 * IO 에러 코드 정의
 *
 */
public class MisErrors {
    
    /** 오류 없음 */
    public static final int E_NONE               = 0x00000000;

    /** 잘못된 파라메터 */
    public static final int E_INVALID_PARAM      = 0x00000001;

    /** 서버 통신 타임아웃 */
    public static final int E_TIME_OUT           = -0x00000065;
    
    /** 서버에 데이터 전송 시 실패 */
    public static final int E_SEND_TO_SERVER     = -0x00000066;
    
    /** 서버로부터 데이터 수신 시 실패 */
    public static final int E_RECV_FROM_SERVER   = -0x00000067;

    /** 알 수 없는 호스트 */
    public static final int E_UNKNOWN_HOST      = -0x00000068;
    
    /** 서버와 연결이 끊어졌을 경우 */
    public static final int E_DISCONNECTED       = -0x00000064;
    
    /** 서버와 연결이 이루어지지 않았을 경우*/
    public static final int E_NOT_CONNECTED      = -0x00000069;
    
    /** 기타 오류 */
    public static final int E_ETC                = -0x00000001;

}
