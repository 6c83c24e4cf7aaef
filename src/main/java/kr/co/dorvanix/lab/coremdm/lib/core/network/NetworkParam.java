package kr.co.dorvanix.lab.coremdm.lib.core.network;

/**
 * 
 * <pre>
 * 
 * 
 * 서버와 통신을 위해 설정된 파라미터 정의 클래스
 * </pre>
 *
 */
public class NetworkParam {

	/**
	 * These constants are key names in server payloads. Renaming a value breaks the exchange with
	 * the server, but renaming a constant does not.
	 */
	public static final String PUSH_REGI_ID 			= "token";			// 푸시 등록 토큰
	public static final String DEVICE_ID 				= "device_id";		// 단말 ID
	public static final String DEVICE_OS 				= "os";				// 단말 운영체제
	public static final String DEVICE_OS_VERSION 		= "os_version";		// 단말 운영체제 버전 정보
	public static final String DEVICE_MANUFACTURER 		= "manufacturer";	// 단말 제조사
	public static final String DEVICE_MODEL 			= "model";			// 단말 모델명
	public static final String NETWORK_OPERATOR 		= "network_operator";// 단말 이동통신사
	public static final String USIM_NUMBER 				= "usim_number";	// 유심번호
	public static final String PHONE_NUMBER 			= "phone_number";	// 전화번호
	public static final String DISPLAY_WIDTH 			= "display_width";	// 해상도 width
	public static final String DISPLAY_HEIGHT 			= "display_height";	// 해상도 height
	public static final String USER_NAME 				= "user_name";		// 회원명
	public static final String USER_CODE 				= "user_code";		// 회원 코드
	public static final String APP_VERSION 				= "app_versionname";// 앱 버전명
	public static final String APP_VESION_CODE 			= "app_versioncode";// 앱 버전코드
	/**
	 * Uses "device_model" as its key, unlike DEVICE_MODEL, which uses "model".
	 */
	public static final String UNSUPPORT_MODEL 			= "device_model";	// 지원하지 않는 모델명
	public static final String PATTERN 					= "pattern";		// 패턴값
	public static final String RESULT_CODE 				= "result_code";	// 결과코드
	public static final String RESULT_MSG 				= "result_msg";		// 결과메세지
	public static final String CMD_TYPE 				= "command_type";
	/**
	 * Same key as APP_ID ("app_id"), so the two are interchangeable in a payload.
	 */
	public static final String PKG_NAME 				= "app_id";			// 앱 ID
	public static final String POLICY_WIFI 				= "policy_disable_wifi";			// wifi 정책
	public static final String POLICY_BLUETOOTH 		= "policy_disable_bluetooth";		// bluetooth 정책
	public static final String POLICY_BROWSER 			= "policy_disable_browser";			// 웹 브라우저 정책
	public static final String POLICY_CAMERA 			= "policy_disable_camera";			// 카메라 정책
	public static final String POLICY_MARKET 			= "policy_disable_appstore";		// 앱 마켓 정책
	public static final String POLICY_SCRN_CAPTURE 		= "policy_disable_screencapture";	// 스크린 캡쳐 정책
	public static final String POLICY_APPS 				= "policy_use_app";					// 앱 사용 정책
	public static final String POLICY_PASSWORD 			= "policy_password";				// 패스워드 정책
	public static final String PASSWORD_TYPE 			= "password_type";					// 패스워드 타입
	public static final String POLICY_WIRELESS_AP 		= "policy_use_ap";					// 무선랜 사용 정책
	/**
	 * POLICY_START and POLICY_STOP are values, not keys. They are the "y"/"n" flags carried under
	 * the policy keys.
	 */
	public static final String POLICY_START 			= "y";							// 정책 on 시
	public static final String POLICY_STOP 				= "n";							// 정책 off 시
	/**
	 * Same string as PKG_NAME, so the two cannot be told apart in a payload.
	 */
	public static final String APP_ID 					= "app_id";						// 앱 패키지명
	public static final String PASSWORD_LENGTH 			= "password_length";
	public static final String APP_INSTALLED_LIST 		= "app_installlist";			// 설치된 앱 리스트
	public static final String APP_RUNNING_LIST 		= "app_runlist";				// 실행중인 앱 리스트
	public static final String WIFI_ENABLED 			= "wifi_state";					// wifi 사용 여부
	public static final String BLUETOOTH_ENABLED 		= "bluetooth_state";			// bluetooth 사용 여부
	public static final String WIRELESS_AP_LIST 		= "ap_policy_list";				// 무선공유기 리스트
	public static final String WIRELESS_AP_NAME 		= "ap_name";					// 무선공유기명
	public static final String APP_BLACK_LIST 			= "app_blacklist";				// 블랙리스트에 있는 앱
	public static final String APP_WHITE_LIST 			= "app_whitelist";				// 화이트리스트에 있는 앱
	public static final String WIRELESS_AP_BLACK 		= "ap_app_blacklist";			// 무선공유기 정책의 블랙리스트 앱
	public static final String WIRELESS_AP_WHITE 		= "ap_app_whitelist";			// 무선공유기 정책의 화이트리스트 앱
	public static final String BATTERY_LEVEL 			= "battery";					// 배터리 잔량
	public static final String TRACE_LATITUDE 			= "location_latitude";			// 위도
	public static final String TRACE_LONGITUDE 			= "location_longitude";			// 경도
	public static final String TRACE_TIME 				= "location_time";				// 위치 시간
	public static final String TRACE_ADDR 				= "location_address";			// 위치 주소
	public static final String TRACE_PROVIDER 			= "location_type";				// 위치 제공자
	/**
	 * CHECK_UNSUPPORT_MODEL is the on/off policy flag. LIST_NOT_SUPPORT_MODEL holds the model
	 * names it applies to.
	 */
	public static final String CHECK_UNSUPPORT_MODEL 	= "policy_blacklist_device";	// 지원안되는 모델 정책
	public static final String LIST_NOT_SUPPORT_MODEL 	= "blacklist_device";			// 지원안되는 모델 목록
	public static final String CHECK_ROOTING 			= "policy_valid_device";		// 루팅 탐지 정책
	public static final String ROOTING_PATTERN 			= "pattern_root";				// 루팅 탐지 패턴
	public static final String CHECK_VIRTUAL_DEVICE 	= "policy_virtual_device";		// 가상 단말 탐지 정책
}
