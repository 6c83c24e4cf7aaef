/*
 * Process-wide static holder for the Base64 server certificate and SID that KSW_Enc reads; clear
 * resets both to empty strings, which encFnc rejects.
 */
package com.dalleria.kswireless2.encdec;

public class KSW_EncDecManager {
	
	private static String SERVERCERT = "";
	private static String SID = "";
	
	public static String getSERVERCERT() { return SERVERCERT; }
	public static void setSERVERCERT(String serverCert) { SERVERCERT = serverCert; }

	public static String getSID() { return SID; }
	public static void setSID(String sid) { SID = sid; }

	public static void clear() {
		SERVERCERT = "";
		SID = "";
	}

}
