package kr.co.dorvanix.coremas;

/**
 * 서버와 송수신하는 {@code result_msg} 값 상수.
 */
public class MasResultMsg {
    /** 데이터 네트워크 사용이 불가합니다. 데이터 네트워크 상태를 확인하여 주시기 바랍니다. */
    public static final String AD01F01 = "[네트워크] 데이터 네크워크 사용이 불가합니다. 데이터 네트워크 상태를 확인하여 주시기 바랍니다.";

    /** 서버 응답 실패 (서버로 부터 수신받은 응답을 처리하지 못한 경우) */
    public static final String AD01F02 = "[에러] 서버 응답이 유효하지 않습니다.";

    /** 서버 통신이 불가합니다. */
    public static final String AD01F03 = "[에러] 서버 통신이 불가합니다.";

    /** 단말 내부 에러 입니다. */
    public static final String AD01F04 = "[에러] 단말 내부 에러입니다.";

    /** 서버에 접속할 수 없습니다. */
    public static final String AD01F05 = "[에러] 서버에 접속할 수 없습니다.";

    /** 서버에 데이터를 전송할 수 없습니다. */
    public static final String AD01F06 = "[에러] 서버에 데이터를 전송할 수 없습니다.";

    /** 서버로부터 데이터를 수신할 수 없습니다. */
    public static final String AD01F07 = "[에러] 서버로부터 데이터를 수신할 수 없습니다.";
}
