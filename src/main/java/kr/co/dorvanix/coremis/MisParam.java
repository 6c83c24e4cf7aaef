package kr.co.dorvanix.coremis;

/**
 * 서버 통신 결과 파라메터 키
 */
public class MisParam {
    
    /** 결과 코드 키 */
    public static final String RESULT_CODE = "result_code";
    
    /** 결과 메시지 키 */
    public static final String RESULT_MSG = "result_msg";
    
}
