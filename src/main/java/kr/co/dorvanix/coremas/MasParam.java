package kr.co.dorvanix.coremas;

/**
 * 서버와 송수신하는 인자 키 상수들을 제공한다.
 */
public class MasParam {
    /** MAS 라이브러리 버전 */
    public static final String MAS_VERSION = "mas_version";     // MAS 라이브러리 버전

    /** 앱 ID */
    public static final String APP_ID = "app_id";               // 앱 ID

    /** 앱 토큰 */
    public static final String APP_TOKEN = "app_token";

    /** 앱 버전 */
    public static final String APP_VERSION = "app_version";     // 앱 버전

    /** OS 버전 정보 */
    public static final String OS_VERSION = "os_version";       // OS 버전 정보

    /** 장치 모델 정보 */
    public static final String DEVICE_MODEL = "device_model";   // 장치 모델 정보

    /** 장치 제조사 정보 */
    public static final String DEVICE_MANUFACTURER = "device_manufacturer"; // 장치 제조사 정보

    /** 패턴 목록 */
    public static final String PATTERN = "pattern";

    /** Root 패턴 트리 */
    public static final String PATTERN_ROOT = "pattern_root";

    /**
     * N holds the lowercase literal "n".
     */
    public static final String N = "n";

    /** 요청인자 */
    public static final String REQ = "req";

    /** 응답/상태 코드 */
    public static final String RESULT_CODE = "result_code";

    /** 응답/상태 메시지 */
    public static final String RESULT_MSG = "result_msg";
    
    /** Detection Policy Flag */
    public static final String POLICY_VALID_DEVICE = "policy_valid_device";		// Valid Device Policy

    /**
     * AuthListener reads these keys as Y/N flags. The same strings are also sent as the policy
     * identifier in reportPolicyBreak, so changing a value changes both the flag that is read and
     * the report that is sent.
     */
    public static final String POLICY_VIRTUAL_DEVICE = "policy_virtual_device";	// Virtual Device Policy

    public static final String POLICY_VALID_APP = "policy_valid_app";			// Valid App Policy

    public static final String POLICY_BLACKLIST_APP = "policy_blacklist_app";	// Blacklist App Policy

    public static final String POLICY_BLACKLIST_DEVICE = "policy_blacklist_device";	// Blacklist Device Policy

    /** 서버가 발급한 시퀀스 */
    public static final String VALID_SEQ = "valid_seq";                         // Valid Seq

    /** 서버가 발급한 검증 토큰 */
    public static final String VALID_TOKEN = "valid_token";                     // Valid Token

    public static final String VALID_OTP = "valid_otp";                         // Valid Otp

    /** 블랙리스트 앱 목록 */
    public static final String BLACKLIST_APP = "blacklist_app";

    /** 블랙리스트 단말 목록 */
    public static final String BLACKLIST_DEVICE = "blacklist_device";

    public static final String VALID_POLICY = "valid_policy";			// Valid Policy

    /** 검증 결과 값 */
    public static final String VALID_VALUE = "valid_value";

    public static final String VALUE = "value";

    /**
     * optFlag compares against its own literals "Y" and "y", not against this constant.
     */
    public static final String Y = "y";
}
