/*
 * Holds the string names used on the wire: the JSON field names of the request payloads, the
 * result code and message names, the form parameter name under which the encrypted payload is
 * sent, and single-letter yes/no flag values.
 */
package kr.co.dorvanix.coremis.core.network;

public class ParamKeys
{
	public static final String	resultCode				= "result_code";
	public static final String	resultMsg				= "result_msg";
	
	public static final String	osVersion				= "os_version";
	public static final String	appId					= "app_id";
	public static final String	appVersion				= "app_version";
	public static final String	misVersion				= "mis_version";
	public static final String	deviceManufacturer		= "device_manufacturer";
	public static final String	deviceModel				= "device_model";	
	public static final String 	policyValidDevice		= "policy_valid_device";
	public static final String 	policyVirtualDevice		= "policy_virtual_device";
	public static final String 	policyBlacklistApp		= "policy_blacklist_app";
	public static final String 	policyBlacklistDevice	= "policy_blacklist_device";

	public static final String	validSeq				= "valid_seq";
	public static final String	patternRoot				= "pattern_root";
	public static final String	pattern					= "pattern";
	public static final String	blacklistApp			= "blacklist_app";
	public static final String	blacklistDevice			= "blacklist_device";
	
	public static final String	validPolicy				= "valid_policy";	

	
	public static final String	keySeq					= "key_seq";
	public static final String	keyValue				= "key_value";
	public static final String	value					= "value";
	/**
	 * Returned by every payload's getCommand and used by RequestHandler as the URL-encoded form
	 * parameter name, giving a body of the form req=<ciphertext>&.
	 */
	public static final String request                 = "req";
	
	public static final String yes = "y" ;			
    public static final String no = "n";
}
