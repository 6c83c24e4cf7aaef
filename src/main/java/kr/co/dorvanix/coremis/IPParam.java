package kr.co.dorvanix.coremis;

/**
 * Keys are plain lowercase strings. Changing a value changes the key for every use of that
 * constant, while renaming a constant leaves the key as it was.
 */
public class IPParam 
{
	public static final String APP_ID			= "app_id";			// 앱 ID
	public static final String APP_VERSION		= "app_version";	// 앱 버전	
	public static final String DEVICE_MANUFACTURER	= "device_manufacturer";	// 단말 제조사
	public static final String DEVICE_MODEL			= "device_model";			// 단말 모델명
	public static final String OS_VERSION		= "os_version";		// OS 버전
	public static final String MIS_VERSION		= "mis_version";	// MIS 버전	
	public static final String RESULT_CODE		= "result_code";	// 결과 코드
	public static final String RESULT_MSG		= "result_msg";		// 결과 메시지
	public static final String POLICY_VIRTUAL_DEVICE	= "policy_virtual_device";		// 가상단말 정책
	public static final String POLICY_VALID_DEVICE		= "policy_valid_device";		// 유효 단말 정책	
	public static final String POLICY_BLACKLIST_APP		= "policy_blacklist_app";		// 블랙리스트 앱 정책
	public static final String POLICY_BLACKLIST_DEVICE	= "policy_blacklist_device";	// 블랙리스트 단말 정책
	public static final String BLACKLIST_APP	= "blacklist_app";		// 블랙리스트 앱
	public static final String BLACKLIST_DEVICE	= "blacklist_device";	// 블랙리스트 단말
	public static final String VALID_POLICY		= "valid_policy";		// 정책 검증
	public static final String VALID_SEQ		= "valid_seq";			// 검증 일련번호
	public static final String KEY_VALUE		= "key_value";		// 키 값	
	public static final String PATTERN_ROOT		= "pattern_root";	// KEY PATTERN ROOT	
	public static final String PATTERN			= "pattern";	// KEY PATTERN	
	public static final String	N		= "n";	// N	
	public static final String	KEY_SEQ		= "key_seq";	// KEY 일련번호	
	public static final String	VALUE		= "value";	// VALUE	
	public static final String	Y		= "y";	// Y
	public static final String	REQ		= "req";	// REQ
}
