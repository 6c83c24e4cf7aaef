package kr.co.dorvanix.lab.coremdm.lib;

/**
 * Action values are suffixes that callers prepend with the package name, e.g. "com.example.app" +
 * ADMIN_ACTIVED gives "com.example.app.action_ADMIN_ACTIVED".
 */
public class CoreActions
{
	/*
	 * 인증, 등록, API에 대한 응답 결과 액션
	 */
	public static final String ACTION_AUTH_RESPONSE = ".action.MDMSTATE_RESPONSE";
	
	
	/* 
	 * [S]관리자 이벤트 액션 스트링 
	 */
	public static final String ADMIN_ACTIVED = ".action_ADMIN_ACTIVED";
	public static final String PUSH_REGIED = ".action_PUSH_REGIED";
	
	
	/*
	 * [S]서비스 관련 내부 액션
	 */
	public static final String SERVICE_STOP = ".action_STOP";
	public static final String SERVICE_START_BY_CERTIFY = ".action_START_BY_CERTIFY";
	public static final String SERVICE_START_BY_REGI = ".action_START_BY_REGI";
	public static final String SERVICE_START_BY_FORCE_STOP = ".action_START_BY_FORCE_STOP";
	public static final String SERVICE_START_BY_REBOOT = ".action_START_BY_REBOOT";
	public static final String SERVICE_START_BY_UPDATE = ".action_START_BY_UPDATE";
	
	
	/* 
	 * [S]관리자 정보 키 
	 */
	public static final String KEY_ADMIN_ACTIVED = "key_admin_actived";
	
	public static final String PUSH_REGI_ID = "push_regi_id";   // push 등록정보
	
	/**
	 * Values carried in the KEY_ADMIN_ACTIVED extra.
	 */
	public static final String ACTIVED = "actived";
	public static final String DISABLED = "disabled";
	
	
	/* 
	 * [S]인증, 등록, API 결과 
	 */
	public static final String AUTH_RESULT_CODE = "auth_result_code";  // 결과코드
	public static final String AUTH_RESULT_MSG  = "auth_result_msg";   // 결과메시지
	
}
