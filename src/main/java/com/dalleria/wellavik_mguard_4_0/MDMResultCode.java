/*
 * Groups the integer status codes passed between the app, the remote MDM service and its listeners
 * into separate families: client-side results, server error codes, FIDO API status values and FIDO
 * error codes. RemoteMDMServiceConn produces ERR_MDM_SUCCESS, ERR_MDM_NOT_CONN, ERR_MDM_FAILED and
 * ERR_INTERNAL_UNSUPPORT itself, and other values arrive from the remote side. The families reuse
 * numbers, so a code only has meaning together with the call that produced it.
 */
package com.dalleria.wellavik_mguard_4_0;

/**
 * Holds only constants and no lookup from a number back to a name, so callers compare against
 * these fields directly.
 */
public class MDMResultCode {
	/**
	 * Zero is also the value RemoteMDMServiceConn passes to its connection listener when the
	 * service binds.
	 */
	public static final int ERR_MDM_SUCCESS = 0;
	public static final int ERR_MDM_FAILED = -1;
	/**
	 * Every RemoteMDMServiceConn operation returns or reports this while no binder is held, that
	 * is before onServiceConnected or after onServiceDisconnected.
	 */
	public static final int ERR_MDM_NOT_CONN = -2;
	
	/**
	 * This range overlaps the server codes below: -100 through -106 share their values with
	 * OG_SERVER_ERR_CODE_UNKNOWN through OG_SERVER_ERR_CODE_NOT_FOUND_META_INFO.
	 */
	public static final int ERR_MDM_NOT_INSTALLED = -100;
	public static final int ERR_MDM_NOT_LOGIN = -101;
	public static final int ERR_MDM_AGENT_LAST_VERSION = -102;
	public static final int ERR_MDM_AGENT_NOT_LAST_VERSION = -103;
	public static final int ERR_SYSTEM_NOT_VALID_STATUS = -104;
	public static final int ERR_UNKOWN_VALID_STATUS = -105;
	public static final int ERR_MDM_NOT_OFFICE_STATUS = -106;
	public static final int ERR_MDM_ALLEADY_OFFICE_MODE = -1004;
	public static final int ERR_MDM_ALLEADY_PERSONAL_MODE = -1005;
	
	/**
	 * officeForceDeviceRestrict and checkForgeApp report this when the remote call does not return
	 * 1, with a text message in place of a detail code.
	 */
	public static final int ERR_INTERNAL_UNSUPPORT = -10002;

	public static final int ERR_MDM_APP_NOT_LAST_VERSION = -202;
	public static final int ERR_MDM_APP_NOT_DEPLOYED = -206;
	public static final int ERR_MDM_DEVICE_ROOTING = -10;
	public static final int ERR_MDM_DEVICE_UNREGISTER = -11;
	public static final int ERR_MDM_DEVICE_STOP = -12;
	public static final int ERR_MDM_DEVICE_LOST = -13;
	public static final int ERR_MDM_FIND_HACKED_APP = -14;
	
	/**
	 * Same value as OGStatusFidoCertificationOK below, so either name matches a 1200 result.
	 */
	public static final int ERR_MDM_FIDO_SUCCESS = 1200;
	public static final int ERR_MDM_FIDO_FAIL = 1404;
	
	public static final int ERR_MDM_INTERNAL_NOT_INIT = -10000;
	public static final int ERR_MDM_INTERNAL_INVALID_PARAMETER = -10001;
	public static final int ERR_MDM_SERVER_NETWORK_NOT_AVAILABLE = -1000; 
	public static final int ERR_MDM_SERVER_NOT_AVAILABLE = -1001;
	public static final int ERR_MDM_SERVER_ERROR = -1002;
	public static final int ERR_MDM_SERVER_EXPIRED_SESSION = -1003;
	public static final int ERR_MDM_SERVER_TIMEOUT = -1006;
	
	
	//server error code
	public static final int OG_SERVER_ERR_CODE_UNKNOWN = -100;
	/**
	 * The server codes run from -100 down to -119, and -117 has no constant.
	 */
	public static final int OG_SERVER_ERR_CODE_UNKNOWN_OPERATION_CODE = -101;
	public static final int OG_SERVER_ERR_CODE_NO_REQUIRED_FIELD = -102;
	public static final int OG_SERVER_ERR_CODE_BAD_REQUEST = -103;
	public static final int OG_SERVER_ERR_CODE_VERIFY_FAILED_FCP = -104;
	public static final int OG_SERVER_ERR_CODE_VERIFY_FAILED_SERVER_DATA = -105;
	public static final int OG_SERVER_ERR_CODE_NOT_FOUND_META_INFO = -106;
	public static final int OG_SERVER_ERR_CODE_EXPIRED_TIME = -107;
	public static final int OG_SERVER_ERR_CODE_NOT_FOUND_DEVICE_INFO = -108;
	public static final int OG_SERVER_ERR_CODE_NOT_FOUND_USER_IN_DEVICE_USER = -109;
	public static final int OG_SERVER_ERR_CODE_NOT_FOUND_REG_AUTHENTICATOR_IN_DEVICE = -110;
	public static final int OG_SERVER_ERR_CODE_NOT_FOUND_REG_AUTHENTICATOR_BY_AAID = -111; 
	public static final int OG_SERVER_ERR_CODE_NOT_FOUND_AVAILABLE_AUTHENTICATOR = -112; 
	public static final int OG_SERVER_ERR_CODE_INVALID_JSON = -113; 
	public static final int OG_SERVER_ERR_CODE_UNEXPECTED_DATA = -114; 
	public static final int OG_SERVER_ERR_CODE_UNSUPPORTED_ATTESTATION_TYPE = -115; 
	public static final int OG_SERVER_ERR_CODE_INVALID_RP_ID = -116; 
	public static final int OG_SERVER_ERR_CODE_NOT_FOUND_DEVICE_ID = -118; 
	public static final int OG_SERVER_ERR_CODE_NOT_FOUND_CHALLENGE = -119; 
	
	
	
	//fido api error code
	/*Success*/ 
	public static final int OGStatusFidoCertificationOK = 1200;
	/*wating for user action*/
	public static final int OGStatusAuthenticateFido = 1;
	public static final int OGStatusAuthenticateIdPw = 2;
	public static final int OGStatusAuthenticateIdPwAndFido = 3;
	
	public static final int OGStatusSSOLetParsingError = 8;
	public static final int OGStatusSSOAuthenticateFido = 9;
	public static final int OGStatusSSOAuthenticateIdPwAndFido = 11;
	public static final int OGStatusSSOVerfifyJwt = 12;
	public static final int OGStatusSSOAuthenticateIdPwAndMapping = 14;
	/*Error*/
	public static final int OGStatusError = 0;
	
	/**
	 * These are declared as short, so 0xf1 and 0xff are stored as 241 and 255 and every code in
	 * this group is non-negative, unlike the int codes -1 to -14 below.
	 */
	public static final short OG_ERR_CODE_NO_ERROR = 0x0;
	public static final short OG_ERR_CODE_WAIT_USER_ACTION = 0x01;
	public static final short OG_ERR_CODE_INSECURE_TRANSPORT = 0x02;
	public static final short OG_ERR_CODE_USER_CANCELLED = 0x03;
	public static final short OG_ERR_CODE_UNSUPPORTED_VERSION = 0x04;
	public static final short OG_ERR_CODE_NO_SUITABLE_AUTHENTICATOR = 0x05;
	public static final short OG_ERR_CODE_PROTOCOL_ERROR = 0x06;
	public static final short OG_ERR_CODE_UNTRUSTED_FACET_ID = 0x07;
	public static final short OG_ERR_CODE_OVER_ATEMPT = 0xf1;
	public static final short OG_ERR_CODE_UNKNOWN = 0xff;
	
	/**
	 * Values -1 and -2 coincide with ERR_MDM_FAILED and ERR_MDM_NOT_CONN, so the calling context
	 * decides which meaning applies.
	 */
	public static final int OG_ERR_CODE_ERR_INVALID_OPERATION = -1;
	public static final int OG_ERR_CODE_NO_SUCH_VERSION = -2;
	public static final int OG_ERR_CODE_ERROR_MANDANTORY = -3;
	public static final int OG_ERR_CODE_NO_SUCH_ALGORITHM = -4;
	public static final int OG_ERR_CODE_NO_MANDATORY_FIELD = -5;
	public static final int OG_ERR_CODE_NOT_IMPLEMENTED = -6;
	public static final int OG_ERR_CODE_VERIFICATION_FAILED = -7;
	public static final int OG_ERR_CODE_EMPTY_VALUE = -8;
	public static final int OG_ERR_CODE_NULL_VALUE = -9;
	public static final int OG_ERR_CODE_MISSING_VALUE = -10;
	public static final int OG_ERR_CODE_BUFFER_SIZE_OUT = -11;
	public static final int OG_ERR_CODE_INVALID_VALUE = -12;
	public static final int OG_ERR_CODE_INVALID_JSON = -13;
	public static final int OG_ERR_CODE_INVALID_FACETID = -14;
	
}
