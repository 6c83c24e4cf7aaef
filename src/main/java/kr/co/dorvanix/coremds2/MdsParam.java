/*
 * Holds the JSON key names for request fields, security policy fields and result fields shared by
 * the classes in this package. MdsService looks up the policy keys in the policy string, and
 * MdsAuth and MdsRelease use the result keys.
 */
package kr.co.dorvanix.coremds2;

public class MdsParam {
	// 요청 정보
	public static final String REQ 							= "req";
	public static final String APP_ID 						= "app_id";
	public static final String APP_VERSION  					= "app_version";
	public static final String OS_VERSION 					= "os_version";
	public static final String DEVICE_MANUFACTURER 			= "device_manufacturer";
	public static final String DEVICE_MODEL 				= "device_model";
	public static final String MDS2_VERSION 				= "mds2_version";
	public static final String PATTERN 						= "pattern";
	public static final String PATTERN_ROOT 				= "pattern_root";
	public static final String PATTERN_SCREENCAPTURE 		= "pattern_screencapture";
	public static final String N 							= "n";
	
	// 보안 정책 정보
	public static final String BLACKLIST_APP 				= "blacklist_app";
	public static final String BLACKLIST_DEVICE 				= "blacklist_device";
	public static final String POLICY_BLACKLIST_APP 			= "policy_blacklist_app";
	public static final String POLICY_BLACKLIST_DEVICE 		= "policy_blacklist_device";
	public static final String POLICY_DISABLE_SCREENCAPTURE = "policy_disable_screencapture";
	public static final String POLICY_DISABLE_WIFI			= "policy_disable_wifi";
	public static final String POLICY_DISABLE_BLUETOOTH 	= "policy_disable_bluetooth";
	public static final String POLICY_DISABLE_USB	 		= "policy_disable_usb";
	public static final String POLICY_VALID_DEVICE			= "policy_valid_device";
	public static final String POLICY_VIRTUAL_DEVICE		= "policy_virtual_device";
	public static final String POLICY_WATER_MARK 			= "policy_watermark";
	/**
	 * Same string as POLICY_WATER_MARK, so either constant reads the same policy field.
	 */
	public static final String POLICY_WATERMARK 			= "policy_watermark";
	
	// 응답 정보
	public static final String RESULT_CODE 					= "result_code";
	public static final String RESULT_MSG 					= "result_msg";
	
	/**
	 * Lowercase flag value; the flag checks accept this and the literal uppercase Y, so both Y and
	 * y count as enabled.
	 */
	public static final String Y							= "y";
}
