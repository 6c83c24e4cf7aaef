package kr.co.dorvanix.coremas;

/**
 * 서버와 송수신하는 {@code result_code} 값 상수
 */
public class MasResultCode {
    /** 서버 인증 성공 */
    public static final String AA01T00 = "AA01T00";

    /**
     * Apart from AA01T00, which AuthListener tests for success, codes from the server are passed
     * on to the listener unchanged. The AD01F codes are set on the device.
     */
    public static final String AC01T00 = "AC01T00";
    public static final String AC02T01 = "AC02T01";
    public static final String AC02T02 = "AC02T02";
    public static final String AC02T03 = "AC02T03";
    public static final String AC02T04 = "AC02T04";

    /** 데이터 네트워크 사용이 불가합니다. 데이터 네트워크 상태를 확인하여 주시기 바랍니다. */
    public static final String AD01F01 = "AD01F01";
    /** 서버 응답 실패 (서버로 부터 수신받은 응답을 처리하지 못한 경우) */
    public static final String AD01F02 = "AD01F02";
    /** 서버 통신이 불가합니다. */
    public static final String AD01F03 = "AD01F03";
    /** 단말 내부 에러 입니다. */
    public static final String AD01F04 = "AD01F04";
    /** 서버에 접속할 수 없습니다. */
    public static final String AD01F05 = "AD01F05";
    /** 서버에 데이터를 전송할 수 없습니다. */
    public static final String AD01F06 = "AD01F06";
    /** 서버로부터 데이터를 수신할 수 없습니다. */
    public static final String AD01F07 = "AD01F07";

    public static final String AS01T00 = "AS01T00";
    public static final String AS01F00 = "AS01F00";
    public static final String AS01F01 = "AS01F01";
    public static final String AS01F02 = "AS01F02";
    public static final String AS01F03 = "AS01F03";
}
